/*
 * Lays out a two-column Swing form from a list of fields and routes each field's UI events to that
 * field's update handler, which in turn reports the form's current value to one replaceable
 * listener. A concrete form supplies fields, default, edit(T) and current, and must call init once
 * its fields exist. Most field types wrap one or more components, and several add a "default"
 * checkbox that turns their value into None. The fields share the form's fire flag and
 * setVerifier, so batchUpdate can collapse many component changes into a single listener call.
 */
package com.fenreza.ui.iface.util

import java.awt.Dimension
import java.io.File

import javax.swing._

import scala.collection._
import scala.swing._
import scala.swing.event._

import com.fenreza.ui.iface.swing._
import com.fenreza.ui.iface.swing.FileChooser
import com.fenreza.ui.iface.swing.GroupPanel._
import com.fenreza.ui.util.ResourceBundle

/**
 * Abstract form (layout of labels and input fields). Provides general methods
 * for handling form events as well as a set of typical fields that occur in
 * many forms. 
 */
abstract class Form[T] extends GroupPanel {
	
	/**
	 * Fetched once per form; each checkbox-bearing field takes its "form.default" caption from it.
	 */
	private val bundle = ResourceBundle.fetch("general")

	/** List of fields in this form (maintains the field ordering). */
	def fields: Array[Field]
	
	/** Default value for the form (if it were reset/cleared). */
	def default: T
	
	/**
	 * Steps run in a fixed order: layout, then subscription, then clearing via edit(None), then
	 * the reaction. Events raised while the form is cleared therefore find no reaction to reach
	 * any field.
	 */
	def init() {
    	// The first column stacks every label and the second holds each field's components side by
    	// side, so labels line up in one vertical column.
    	val columns = Seq(
    			parallel(fields.map(_.label): _*), 
    			parallel(fields.map(f => sequential(f.components: _*)): _*)
    	)
		horizontal(sequential(columns: _*))

		// One row per field, built by row below, so the vertical order follows the fields array.
		vertical(sequential(fields.map(row): _*))
		fields.foreach(f => f.publishers.foreach(listenTo(_)))
		
		edit(None)
        // Maps each expected event to its owning field and relies on case-class equality: an
        // incoming CaretUpdate(text) equals the key CaretUpdate(text) built by StringField. If two
        // fields declare an equal event, toMap keeps the later one.
        val fieldEvents = fields.flatMap(f => f.events.map((_, f))).toMap[Event, Field]
        // only events registered by a field are handled
        reactions += {
        	// Events not declared by any field fall through without effect.
        	case e if fieldEvents.isDefinedAt(e) => fieldEvents.get(e).foreach(_.update(e))
        }
    }
	/**
	 * Label first, then components, aligned on their text baseline.
	 */
	private def row(f: Field) = parallel(BASELINE)((f.label +: f.components): _*)

	/**
	 * Returns the first field whose symbol matches and throws NoSuchElementException when none
	 * does.
	 */
	def get(symbol: Symbol) = fields.find(_.symbol == symbol).get

    /** Set / clear the form data. */
	def edit(value: Option[T]) { 
	    // Enabling before writing lets set narrow individual states afterwards (a ticked default
	    // checkbox disables its text). For None the default is written first and then everything
	    // is disabled, so fields show the default greyed out.
	    if (value isDefined) { 
	    	enable(true)
	    	edit(value.get) 
	    } else { 
	    	edit(default)
	        enable(false)
	    }
	}
	/**
	 * Implementations write each part of the value into its field, typically through Field.set.
	 */
	def edit(value: T)

	/** Returns the current contents of the form as an immutable instance. */
	def current: T
	
	/**
	 * Delegates to each field, so a field overriding enable (PathCheckboxField) can keep some
	 * components usable.
	 */
	private def enable(state: Boolean) { fields.foreach { f => f.enable(state) } }
	
	/**
	 * Starts as a no-op and is called with current on each fireChange while fire is true.
	 */
	var listener: T => Unit = { value => }

	/**
	 * Shared by every field of this form through fireChange.
	 */
	private var fire = true
	private def fireChange { if (fire) listener(current) }
	
	/** Allows multiple components to be updated at once. */
	protected def batchUpdate(op: => Unit) {
		// While fire is false, updates inside op make fireChange do nothing; the one call after
		// restoring it reports the final state.
		fire = false
		op
		fire = true
		fireChange
	}

	/** Sets a verification function on a text field such that editing done will wait until verification is satisfied. */
	protected def setVerifier(tf: TextField, v: String => Boolean) {
		// Swing keeps focus in the field while verify returns false; it rereads the text on each
		// check, and a later call replaces the earlier verifier.
		tf.peer.setInputVerifier(new InputVerifier { 
			override def verify(c: JComponent) = v(tf.peer.getText())
		})
	}
	
	  // ----------------------------------------------------------------//
	 //           Custom Form Fields with Components + Events           //
	// ----------------------------------------------------------------//
	
	// Factories, so forms can build their fields without `new`.
	def Heading(symbol: Symbol, labelText: String) = new Heading(symbol, labelText)
	def SubHeading(symbol: Symbol, labelText: String) = new SubHeading(symbol, labelText)
	def StringField(symbol: Symbol, label: String) = new StringField(symbol, label)
	def CheckboxField(symbol: Symbol, label: String, defaultValue: Boolean) = new CheckboxField(symbol, label, defaultValue)
	/**
	 * The element type A is not kept; the field stores items and default as Any.
	 */
	def ComboField[A](symbol: Symbol, label: String, items: Seq[A], default: A) = new ComboField(symbol, label, items, default)
	def ComboDefaultField[A](symbol: Symbol, label: String, items: Seq[A], default: A) =
		new ComboDefaultField(symbol, label, items, default)
	/**
	 * The hint argument becomes the field's default, the text placed in the box when its checkbox
	 * is unticked.
	 */
	def StringDefaultField(symbol: Symbol, label: String, textDisabled: String, hint: String) =
		new StringDefaultField(symbol, label, textDisabled, hint)
	def DoubleStringDefaultField(symbol: Symbol, label: String, valueLabels: (String, String),
			default: (String, String), defaultDisabled: (String, String)) =
		new DoubleStringDefaultField(symbol, label, valueLabels, default, defaultDisabled)
	/**
	 * fieldEnabled is asked with the selected item to decide whether the text box may be edited.
	 */
	def ComboStringDefaultField[A](symbol: Symbol, label: String, items: Seq[A], fieldEnabled: Any => Boolean,
			defaultItem: A, defaultText: String) =
		new ComboStringDefaultField(symbol, label, items, fieldEnabled, defaultItem, defaultText)

	/**
	 * Declared inside Form so fields can reach the form's fireChange, setVerifier and bundle;
	 * symbol is the key used by get.
	 */
	abstract class Field(val symbol: Symbol, name: String) {
		/** Field's label. */
		val label = new Label(name)

		/** Set of components that comprise the interactive elements in the field (if any). */
		def components: List[Component] 
		
		/** Sets a verification function such that editing done will wait until verification is satisfied. */
		def verifier(verifier: String => Boolean) { }
		
		/**
		 * By default toggles every component the field shows.
		 */
		def enable(state: Boolean) = components.foreach(_.enabled = state)

		/** List of publishers for the field (if any). */
		def publishers: List[Publisher] = components
		
		/** List of events from those publishers for the field (if any). */
		def events: List[ComponentEvent]
		
		/** Returns some value from the field's component(s). */
		def value: Any
		
		/** Updates the field's component(s) as the result of some event (e.g., disabling text when checkbox is clicked). */
		def update(e: Event)
		
		/**
		 * None means "default/disabled" for the fields that have such a state; Some writes a
		 * concrete value.
		 */
		def set(value: Option[Any])
	}
	
	/**
	 * With no components the row holds only the label; font resolves to the form's font since
	 * Field is not a component.
	 */
	class Heading(symbol: Symbol, labelText: String) extends PassiveField(symbol, labelText) {
		label.border = Swing.EmptyBorder(15, 0, 0, 0)
		label.font = font.deriveFont(java.awt.Font.BOLD)
		final override val components: List[Nothing] = Nil
	}
	
	class SubHeading(symbol: Symbol, labelText: String) extends PassiveField(symbol, labelText) {
		label.border = Swing.EmptyBorder(5, 0, 5, 0)
		label.font = font.deriveFont(java.awt.Font.ITALIC)
		final override val components: List[Nothing] = Nil
	}
	
	/**
	 * Publishes nothing and reacts to nothing, so it never triggers the listener; its value is
	 * always the empty string.
	 */
	abstract class PassiveField(symbol: Symbol, name: String) extends Field(symbol, name) {
		final override def publishers = Nil
		final override def events = Nil
		final override def value = ""
		final override def update(e: Event) { }
		final override def set(value: Option[Any]) { }
	}
	
    // One empty label fills the second column so the row keeps the same shape as input rows.
    class Separator(symbol: Symbol, name: String) extends PassiveField(symbol, name) {
    	final override val components = List(new Label { })
    }
    
	/**
	 * Subscribes to the caret rather than the text field, so each caret move, including typing,
	 * fires a change.
	 */
	class StringField(symbol: Symbol, label: String) extends Field(symbol, label) {
		private val text = new TextField
		override final val components = List(text)
		override final def verifier(verifier: String => Boolean) = setVerifier(text, verifier)
		override final def publishers: List[Publisher] = List(text.caret)
		override final def events = List(CaretUpdate(text))
		override final def update(e: Event) { fireChange }
		/**
		 * None clears the box to an empty string.
		 */
		override final def set(value: Option[Any]) { text.text = value.getOrElse("").toString }
		override final def value = text.peer.getText()
	}

	/**
	 * A path box plus a "..." button that opens a file chooser.
	 */
	class PathField(symbol: Symbol, label: String, default: String, directories: Boolean, parent: Window)
			extends Field(symbol, label) {
		val text: TextField = new TextField
		private val choose = new Button("...")
		override final val components = List(text, choose)
		private val chooser = new FileChooser(parent, label, true)
		
		// Installed at construction: the text must name an existing file or directory before
		// editing completes, until a later verifier call replaces it.
		verifier(s => new File(s).exists())
		
		override final def verifier(verifier: String => Boolean) = setVerifier(text, verifier)
		override final def events = List(EditDone(text), ButtonClicked(choose))
		override final def update(e: Event) {
			// Matching against the backquoted e compares a fresh ButtonClicked(choose) with the
			// event by equality; EditDone only reports the change.
			ButtonClicked(choose) match {
				// When the chooser yields a file, its absolute path replaces the text.
				case `e` => chooser.open.foreach { file => text.text = file.getAbsolutePath() }
				case _ => // ignore
			}
			fireChange
		}
		override final def set(value: Option[Any]) { text.text = value.getOrElse(default).toString }
		override final def value = text.peer.getText()
    }
	
	/**
	 * The default is selected on construction and restored when set receives None.
	 */
	class ComboField(symbol: Symbol, label: String, items: Seq[Any], default: Any) extends Field(symbol, label) {
		private val combo = new ComboBox[Any](items)
		combo.selection.item = default
		override final val components = List(combo)
		/**
		 * SelectionChanged is published by the selection object, not the combo itself, hence this
		 * publisher.
		 */
		override final def publishers: List[Publisher] = List(combo.selection)
		override final def events = List(SelectionChanged(combo))
		override final def value = combo.selection.item
		override final def update(e: Event) { fireChange }
		override final def set(value: Option[Any]) { combo.selection.item = value.getOrElse(default) }
	}
	
	class ComboDefaultField(symbol: Symbol, label: String, items: Seq[Any], default: Any) extends Field(symbol, label) {
		private val combo = new ComboBox[Any](items)
		private val useDefault = new CheckBox(bundle("form.default"))
		override final val components = List(combo, useDefault)
		override final def publishers = List(combo.selection, useDefault)
		override final def events = List(SelectionChanged(combo), ButtonClicked(useDefault))
		/**
		 * A ticked checkbox gives None; otherwise the selected item, for example Some("b").
		 */
		override final def value = if (useDefault.peer.isSelected()) None else Some(combo.selection.item)
		/**
		 * Ticking disables the combo and snaps it back to default, so the value becomes None;
		 * unticking re-enables it and keeps the current item.
		 */
		override final def update(e: Event) {
			combo.enabled = !useDefault.peer.isSelected()
			if (useDefault.peer.isSelected()) combo.selection.item = default
			fireChange
		}
		/**
		 * None ticks the checkbox and shows default; Some(x) unticks it and selects x.
		 */
		override final def set(value: Option[Any]) {
			useDefault.selected = value.isEmpty
			combo.selection.item = if (value isDefined) value.get else default
		}
	}

	class CheckboxField(symbol: Symbol, label: String, defaultValue: Boolean) extends Field(symbol, label) {
		/**
		 * The one-space caption and 25-pixel minimum height give a label-less checkbox a fixed row
		 * presence.
		 */
		private val checkbox = new CheckBox(" ") { peer.setMinimumSize(new Dimension(0, 25)) } // hack
		override final val components = List(checkbox)
		override final def events = List(ButtonClicked(checkbox))
		override final def value = checkbox.peer.isSelected()
		override final def update(e: Event) { fireChange }
		/**
		 * None unchecks rather than restoring defaultValue; a non-Boolean value fails the cast
		 * with ClassCastException.
		 */
		override final def set(value: Option[Any]) { checkbox.selected = value.map(_.asInstanceOf[Boolean]).getOrElse(false) }
		// Runs after components exists, applying defaultValue as the starting state.
		set(Some(defaultValue))
	}
	
	/** Provides a checkbox to indicate if a field should be disabled. */
	class StringDefaultField(symbol: Symbol, label: String, textDisabled: String, default: String) extends Field(symbol, label) {
		/**
		 * value is Some(text) when the checkbox is clear and None when it is ticked.
		 */
		private val text = new TextField
		private val useDefault = new CheckBox(bundle("form.default"))
		override final val components = List(text, useDefault)
		override final def verifier(verifier: String => Boolean) = setVerifier(text, verifier)
		override final def events = List(EditDone(text), ButtonClicked(useDefault))
		override final def value = if (useDefault.peer.isSelected()) None else Some(text.peer.getText())
		/**
		 * Only a checkbox click changes the text: ticking disables it and shows textDisabled,
		 * unticking enables it and shows default. EditDone just reports the change.
		 */
		override final def update(e: Event) {
			ButtonClicked(useDefault) match {
				case `e` => { 
						text.enabled = !useDefault.peer.isSelected()
						text.text = if (useDefault.peer.isSelected()) textDisabled else default
					}
				case _ => // ignore
			}
			fireChange
		}
		/**
		 * Some("5") enables the box and shows "5"; None ticks the checkbox, disables the box and
		 * shows textDisabled.
		 */
		override final def set(value: Option[Any]) { 
			useDefault.selected = value.isEmpty
			text.enabled = !value.isEmpty
			text.text = if (value isDefined) value.get.toString else textDisabled
		}
    }
	
	/** Provides a double value with labels and a checkbox to indicate if the field should be disabled. */
	class DoubleStringDefaultField(symbol: Symbol, label: String, valueLabels: (String, String), 
			default: (String, String), defaultDisabled: (String, String)) extends Field(symbol, label) {
		/**
		 * Two boxes, each followed by its caption and a blank spacer label, then the checkbox, all
		 * on one row.
		 */
		private val text1 = new TextField
		private val text2 = new TextField
		private val useDefault = new CheckBox(bundle("form.default"))
		private val (pad1, pad2) = (new Label(" "), new Label(" "))
		override final val components =
			List(text1, new Label(valueLabels._1), pad1, text2, new Label(valueLabels._2), pad2, useDefault)
		override final def verifier(verifier: String => Boolean) = {
			setVerifier(text1, verifier)
			setVerifier(text2, verifier)
		}
		/**
		 * Captions and spacers are left out because they publish nothing of interest.
		 */
		override final def publishers = List[Component](text1, text2, useDefault)
		override final def events = List(EditDone(text1), EditDone(text2), ButtonClicked(useDefault))
		override final def value = 
			if (useDefault.peer.isSelected()) None
			else Some((text1.peer.getText(), text2.peer.getText()))
		/**
		 * Enabled state is refreshed on every event, but both texts are reset only by a checkbox
		 * click: unticked shows default, ticked shows defaultDisabled.
		 */
		override final def update(e: Event) {
			val valueEnabled = !useDefault.peer.isSelected()
    		text1.enabled = valueEnabled
    		text2.enabled = valueEnabled
			ButtonClicked(useDefault) match {
				case `e` => { 
						text1.text = if (valueEnabled) default._1 else defaultDisabled._1
						text2.text = if (valueEnabled) default._2 else defaultDisabled._2
					}
				case _ => // ignore
			}
			fireChange
		}
		override final def set(value: Option[Any]) {
			val enabled = !value.isEmpty
			useDefault.selected = !enabled 
			text1.enabled = enabled
			text2.enabled = enabled
			// The value must be a pair: Some(("1", "2")) yields "1" and "2", while None shows the
			// defaultDisabled pair.
			text1.text = value.map(_.asInstanceOf[(_, _)]._1.toString).getOrElse(defaultDisabled._1)
			text2.text = value.map(_.asInstanceOf[(_, _)]._2.toString).getOrElse(defaultDisabled._2)
		}
	}
	
	/** Provides a checkbox to indicate if a path field should be disabled. */
	class PathCheckboxField(symbol: Symbol, label: String, default: String, disabled: String, parent: Window)
			extends Field(symbol, label) {
		/**
		 * defaultValue fills the text when the checkbox is unticked, disabledValue when ticked.
		 */
		private var defaultValue: String = default
		private var disabledValue: String = disabled
		var text: TextField = new TextField
		private var choose: Button = new Button("...")
		private var useDisabled: CheckBox = new CheckBox(bundle("form.default"))
		final var components: List[Component] = List(text, choose, useDisabled)
		private var chooser: FileChooser = new FileChooser(parent, label, true)
		/**
		 * Leaves useDisabled untouched, so the checkbox stays clickable when the form disables its
		 * fields.
		 */
		override final def enable(state: Boolean) {
			text.enabled = state
			choose.enabled = state
		}
		override final def verifier(verifier: String => Boolean) = setVerifier(text, verifier)
		override final def events = List(EditDone(text), ButtonClicked(choose), ButtonClicked(useDisabled))
		override final def value = if (useDisabled.peer.isSelected()) None else Some(text.peer.getText())
		/**
		 * A checkbox click toggles the text and button and resets the text; a button click opens
		 * the chooser; any other event (EditDone) only reports the change.
		 */
		override final def update(e: Event) {
			ButtonClicked(useDisabled) match {
				case `e` => {
					text.enabled = !useDisabled.peer.isSelected()
					choose.enabled = !useDisabled.peer.isSelected()
					text.text = if (useDisabled.peer.isSelected()) disabledValue else defaultValue
				}
				case _ => ButtonClicked(choose) match {
					case `e` => chooser.open.foreach { file => text.text = file.getAbsolutePath() }
					case _ => // ignore
				}
			}
			fireChange
		}
		/**
		 * Some(path) shows the path with both parts enabled; None ticks the checkbox and shows
		 * disabledValue.
		 */
		override final def set(value: Option[Any]) {
			val enabled = value.isDefined
			useDisabled.selected = !enabled 
			text.enabled = enabled
			choose.enabled = enabled
			text.text = if (value isDefined) value.get.toString else disabledValue
		}
    } 
	
	/** Provides a combo box with a checkbox to indicate if a field should be disabled, using a specified string value to do so. */
	class ComboStringDefaultField(symbol: Symbol, label: String, items: Seq[Any], fieldEnabled: Any => Boolean, defaultItem: Any, defaultText: String) 
	extends Field(symbol, label) {
		/**
		 * A combo, a text box usable only for items accepted by fieldEnabled, and a default
		 * checkbox.
		 */
		private val combo = new ComboBox[Any](items)
		private val text = new TextField
		private val useDefault = new CheckBox(bundle("form.default"))
		override final val components = List(combo, text, useDefault)
		override final def verifier(verifier: String => Boolean) = setVerifier(text, verifier)
    	override final def publishers: List[Publisher] = List(combo.selection, text, useDefault)
		override final def events = List(SelectionChanged(combo), EditDone(text), ButtonClicked(useDefault))
		/**
		 * Two arguments to Some are tupled, so the value is Some((item, text)) or None when
		 * ticked.
		 */
		override final def value = if (useDefault.peer.isSelected()) None else Some(combo.selection.item, text.peer.getText())
		/**
		 * valueEnabled is computed before a checkbox click resets the combo to defaultItem, so it
		 * reflects the item selected at the time of the click.
		 */
		override final def update(e: Event) {
    		combo.enabled = !useDefault.peer.isSelected()
    		val valueEnabled = !useDefault.peer.isSelected() && fieldEnabled(combo.selection.item)
    		text.enabled = valueEnabled
			ButtonClicked(useDefault) match {
				case `e` => { 
						combo.selection.item = defaultItem
					}
				case _ => // ignore
			}
			// Any event other than the text's own EditDone rewrites the text: defaultText if
			// editable, otherwise "". Choosing an item that fieldEnabled rejects therefore
			// disables and clears the box.
			EditDone(text) match {  
				case `e` => // ignore
				case _ => text.text = if (valueEnabled) defaultText else ""
			}
			fireChange
		}
		/**
		 * Enabled states are not touched here; the value must be an (item, text) pair, and its
		 * text is shown only when fieldEnabled accepts the item.
		 */
		override final def set(value: Option[Any]) {
			useDefault.selected = value.isEmpty
			if (value isDefined) {
				val (i, t) = value.get.asInstanceOf[(Any, Any)]
				combo.selection.item = i
				text.text = if (fieldEnabled(i)) t.toString else ""
			} else {
				combo.selection.item = defaultItem
				text.text = if (fieldEnabled(defaultItem)) defaultText else ""
			}
		}		
    }
}
