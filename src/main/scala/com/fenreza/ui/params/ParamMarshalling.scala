package com.fenreza.ui.params

import com.fenreza.ui.params.ParamMarshalling.ParamFactory
import com.fenreza.ui.params.ParamsGlobal.OtherParamGlobal
import com.fenreza.ui.params.ParamsImageLocal.OtherParamLocal

/**
 * Contains methods for converting parameters to/from argument strings. Additionally, it provides a container
 * class [[ParamMarshalling.ParamFactory]] for a parameter that has not yet been categorized into a class
 * hierarchy of parameter types (i.e., local, global, mode, etc.).
 */
object ParamMarshalling {

  /**
   * Parse an optional space-delimited String of arguments into a sequence of ParamFactory
   * @param raw an optional space-delimited String of arguments
   * @return a sequence of ParamFactory contained in `raw`, empty if `raw` is empty
   */
  def parse(raw: Option[String]): Seq[ParamFactory] =
    // None yields an empty sequence; Some delegates to the String overload.
    raw.toSeq flatMap { s => ParamMarshalling.parse(s) }

  /**
   * Parse a space-delimited String of arguments into a sequence of ParamFactory
   * @param raw a space-delimited String of arguments
   * @return a sequence of ParamFactory contained in `raw`
   */
  def parse(raw: String): Seq[ParamFactory] = {
    // Only one dash is removed, so "--x" becomes "-x".
    def dropLeadingDash(p: String): String =
      if (p.startsWith("-")) {
        p.drop(1)
      } else {
        p
      }

    // Splitting on a single space leaves empty tokens between repeated spaces, so they are
    // filtered out. For example, "-a1  -t5" gives "a1" and "t5".
    raw.split(" ").filterNot(_.isEmpty).toSeq.map(dropLeadingDash).map(ParamFactory(_))
  }

  /**
   * Format the sequence of Param as a space-delimited String of arguments
   * @param params the sequence of Param
   * @return a space-delimited String of arguments
   */
  def format(params: Seq[Param]): String =
    (params map {
      // Only OtherParamLocal and OtherParamGlobal are accepted; any other Param raises a
      // MatchError.
      case OtherParamLocal(v) => v
      case OtherParamGlobal(v) => v
    } map (s => s"-$s")) mkString " "

  /**
   * Contains the command line flag and value as a String that has not yet been typed into the Param class hierarchy.
   * @param param the parameter flag and value
   */
  case class ParamFactory(param: String) {
    override def toString: String = param
    /**
     * The whole flag-and-value text becomes the value, without a dash.
     */
    def toGlobal: OtherParamGlobal = OtherParamGlobal(param)
  }
}
