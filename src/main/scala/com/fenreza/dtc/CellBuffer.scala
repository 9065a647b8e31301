package com.fenreza.dtc

final class CellBuffer(size: Int) {
  private var _data = new Array[Double](size)
  private var _min: Double = Double.MaxValue
  private var _max: Double = 0
  private var _maxIdx: Int = 0
  private var _revs: IndexedSeq[(Int, Int)] = Vector()

  def data: Array[Double] = _data
  def min: Double = _min
  def max: Double = _max
  def revs: IndexedSeq[(Int, Int)] = _revs

  def update(index: Int, value: Double): Unit = {
    if (value < _min) {
      _min = value
    }
    if (value > _max) {
      _max = value
    }

    _data(index) = value
    if (index > _maxIdx) {
      _maxIdx = index
    }
  }

  /**
   * Checks if the buffered FluxCells are valid.
   *
   * The buffer is valid if and only if
   *  1. it contains at least one revolution
   *
   * @return true if the buffer is valid
   */
  def valid: Boolean = {
    // contains data of at least one revolution
    if (_revs.isEmpty) {
      return false
    }
    true
  }

  def revolutions(revs: IndexedSeq[(Int, Int)]): CellBuffer = {
    val res = new CellBuffer(data.length)
    // The copy shares this buffer's array rather than copying it, so later updates through either
    // buffer are seen by both.
    res._data = _data
    res._min = _min
    res._max = _max
    res._maxIdx = _maxIdx
    res._revs = revs
    res
  }

  def trim(): Unit = {
    val (min, max, data) = (_min, _max, _data)
    val step = 100.0 / (max - min)
    // A cell equal to max lands in bucket 100, so 101 buckets are needed.
    val counts = new Array[Int](101)
    // Only the filled cells count: slots past the highest one written are still zero.
    for (i ← data.indices if i <= _maxIdx) {
      val cell = data(i)
      // For example, with min 2 and max 6 the step is 25, so a cell of 4 falls in bucket 50.
      val bucket = ((cell - min) * step).toInt
      counts(bucket) += 1
    }

    val h = new Hist(counts, 1 / step, min)
    // Widens the bounds by 5% of their own value, e.g. 4.0 becomes 3.8.
    _min = h.min - h.min * 0.05
    _max = h.max + h.max * 0.05
  }
}
