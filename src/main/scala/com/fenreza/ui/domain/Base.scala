/*
 * Pairs a float value with a float percent, neither range-checked.
 */
package com.fenreza.ui.domain

case class Base(value: Float, percent: Float)
