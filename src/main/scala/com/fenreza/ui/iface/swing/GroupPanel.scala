/*
 * Builds Swing GroupLayout forms from nested sequential and parallel groups written as plain
 * argument lists. The sequential and parallel factories wrap their arguments in inner Group
 * subclasses. The Elements trait adds each argument to the underlying GroupLayout group as the
 * object is constructed. The horizontal and vertical methods then install the finished top-level
 * groups. Groups are inner classes tied to this panel's layout, so they must be built through the
 * same panel that installs them.
 */
package com.fenreza.ui.iface.swing

import scala.swing.Component
import scala.swing.Panel

import javax.swing.GroupLayout
import javax.swing.LayoutStyle

import GroupPanel._

/**
 * Panel layout using <code>javax.swing.GroupLayout</code> to position it subcomponents.
 */
class GroupPanel extends Panel {
    
    private val layout = new javax.swing.GroupLayout(peer)

    peer.setLayout(layout)

    // Gaps between components and at the container edges both start enabled, and the setters below
    // can turn them off.
    autoCreateGaps_=(true)
    autoCreateContainerGaps_=(true)

    val BASELINE = GroupLayout.Alignment.BASELINE
    val CENTER = GroupLayout.Alignment.CENTER
    
    def autoCreateGaps = layout.getAutoCreateGaps
    def autoCreateContainerGaps = layout.getAutoCreateContainerGaps
    def autoCreateGaps_=(enable: Boolean) = { layout.setAutoCreateGaps(enable) }
    def autoCreateContainerGaps_=(enable: Boolean) = { layout.setAutoCreateContainerGaps(enable) }

    def horizontal(group: Group) = layout.setHorizontalGroup(group.peer)
    def vertical(group: Group) = layout.setVerticalGroup(group.peer)
    
    def sequential(elements: Any*): Group = new SequentialElements(elements.toArray)
    def parallel(elements: Any*): Group = new ParallelElements(elements.toArray)
    def parallel(alignment: GroupLayout.Alignment)(elements: Any*): Group = new ParallelAlignElements(alignment, elements.toArray)
    
    // ---- Classes -----------------------------------------------------------
    
    abstract class Group(val peer: javax.swing.GroupLayout#Group)
    
    class Parallel extends Group(layout.createParallelGroup)
    class ParallelAlign(alignment: GroupLayout.Alignment) extends Group(layout.createParallelGroup(alignment))
    class Sequential extends Group(layout.createSequentialGroup)
    
    /**
     * This body runs at construction, after Group has created peer, so each element is added once,
     * in argument order. An argument of any other type throws a MatchError.
     */
    trait Elements { this: Group =>
        def elements: Array[Any]
        elements foreach {
            // ComponentSized is itself a Component, so this case has to come before the plain
            // Component case.
            case ComponentSized(c: Component, min, pref, max) => peer.addComponent(c.peer, min, pref, max)
            case c: Component => peer.addComponent(c.peer)
            case g: Group => peer.addGroup(g.peer)
            // Because of this cast, a gap is valid only inside a sequential group; inside a
            // parallel group it throws a ClassCastException.
            case PreferredGap(relationship: LayoutStyle.ComponentPlacement) => peer.asInstanceOf[javax.swing.GroupLayout#SequentialGroup].addPreferredGap(relationship)
        }
    }
    
    class ParallelElements(val elements: Array[Any]) extends Parallel with Elements
    class ParallelAlignElements(alignment: GroupLayout.Alignment, val elements: Array[Any]) 
        extends ParallelAlign(alignment) with Elements
    class SequentialElements(val elements: Array[Any]) extends Sequential with Elements
}

object GroupPanel {

    // ---- Preferred Gap -----------------------------------------------------------

    case class PreferredGap(relationship: LayoutStyle.ComponentPlacement)
    /**
     * Pairs a component with the minimum, preferred and maximum sizes passed to addComponent.
     * Extending Component lets it appear in element lists alongside ordinary components.
     */
    case class ComponentSized(component: Component, min: Int, pref: Int, max: Int) extends Component
}
