package com.fenreza.dtc

import java.io.File
import java.nio.{ByteBuffer, ByteOrder}
import java.nio.file.Files

import org.junit.Assert._
import org.junit.Test

class StreamDecoderTest {
  private val cellsPerRev = 50000 // 4 us cells at sck 24 MHz: 0.2 s, 300 RPM

  private def oob(kind: Int, payload: Array[Byte]): Array[Byte] = {
    val b = ByteBuffer.allocate(4 + payload.length).order(ByteOrder.LITTLE_ENDIAN)
    b.put(0x0D.toByte).put(kind.toByte).putShort(payload.length.toShort).put(payload).array
  }
  private def ints(values: Int*): Array[Byte] = {
    val b = ByteBuffer.allocate(4 * values.size).order(ByteOrder.LITTLE_ENDIAN)
    values.foreach(b.putInt); b.array
  }

  /** A stream file of `indexes` index blocks one revolution apart, with 4 us cells between them. */
  private def file(indexes: Int, result: Int = 0): File = {
    val revolution = Array.fill[Byte](cellsPerRev)(96.toByte)
    val blocks = Seq(oob(4, "hwid=1, sck=24000000\u0000".getBytes("US-ASCII"))) ++
      (0 until indexes).flatMap(i => Seq(oob(2, ints(i * cellsPerRev, 0, 0))) ++ (if (i < indexes - 1) Seq(revolution) else Seq())) ++
      Seq(oob(3, ints((indexes - 1) * cellsPerRev, result)), oob(0x0D, Array()))
    val f = File.createTempFile("track00.0", ".raw")
    f.deleteOnExit()
    Files.write(f.toPath, blocks.flatten.toArray)
    f
  }

  private def decode(f: File, rpm: Int) = new StreamDecoder().readAndDecode(f, rpm)

  @Test def revolutionsBetweenIndexBlocksInSeconds(): Unit = {
    val Seq(buffer) = decode(file(3), 300)
    assertTrue(buffer.valid)
    assertEquals(Vector((0, cellsPerRev), (cellsPerRev, 2 * cellsPerRev)), buffer.revs)
    assertEquals(4e-6, buffer.data(0), 1e-12)
    assertEquals(4e-6, buffer.data(2 * cellsPerRev - 1), 1e-12)
  }

  @Test def cellsAreScaledToTheAskedRpm(): Unit = {
    val Seq(buffer) = decode(file(2), 360)
    assertEquals(4e-6 * 300 / 360, buffer.data(0), 1e-12)
  }

  @Test def oneIndexBlockOrAFailedStreamIsNotValid(): Unit = {
    assertFalse(decode(file(1), 300).head.valid)
    assertFalse(decode(file(3, result = 2), 300).head.valid)
  }

  @Test def aCutOrMissingFileGivesNoData(): Unit = {
    val f = file(2)
    val bytes = Files.readAllBytes(f.toPath)
    Files.write(f.toPath, bytes.take(bytes.length - 6))
    assertEquals(Seq(), decode(f, 300))
    assertEquals(Seq(), decode(new File(f.getPath + ".none"), 300))
  }

  @Test def aBufferFilledInPartTrimsToTheCellsWritten(): Unit = {
    val buffer = new CellBuffer(100)
    (0 until 50).foreach(i => buffer(i) = if (i < 25) 2e-6 else 6e-6)
    buffer.trim()
    assertEquals(1.9e-6, buffer.min, 1e-12)
    assertEquals(6.3e-6, buffer.max, 1e-12)
  }
}
