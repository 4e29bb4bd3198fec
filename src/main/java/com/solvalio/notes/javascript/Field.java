/*
 * Exposes a PDF form field, or one widget of it, to Rhino JavaScript as a scriptable object named
 * "Field". Rhino maps the jsConstructor, jsFunction_, jsGet_ and jsSet_ methods to the script
 * constructor, functions and properties. The constructor sets up a shared pair of references,
 * widget and formField. Getters then read from one primary widget or from the field, and setters
 * write to every target widget or to the field. Trigger actions are split between the field's
 * table and the primary widget's table. Value changes are handed to the UI thread while the
 * calling thread waits, and the nested Border and Display classes publish the constants used by
 * the style and display properties.
 */
package com.solvalio.notes.javascript;

import com.solvalio.android.pdf.PDFException;
import com.solvalio.android.pdf.annotations.Widget;
import com.solvalio.android.pdf.annotations.WidgetCheckBox;
import com.solvalio.android.pdf.annotations.WidgetText;
import com.solvalio.android.pdf.annotations.b.o;
import com.solvalio.android.pdf.annotations.b.s;
import com.solvalio.android.pdf.form.CheckBoxField;
import com.solvalio.android.pdf.form.ChoiceField;
import com.solvalio.android.pdf.form.ComboField;
import com.solvalio.android.pdf.form.FormField;
import com.solvalio.android.pdf.form.ListField;
import com.solvalio.android.pdf.form.PushButtonField;
import com.solvalio.android.pdf.form.RadioButtonGroupField;
import com.solvalio.android.pdf.form.SignatureField;
import com.solvalio.android.pdf.form.TextField;
import com.solvalio.android.pdf.form.b.h;
import com.solvalio.android.pdf.form.b.i;
import com.solvalio.android.pdf.form.b.j;
import com.solvalio.android.pdf.form.b.l;
import com.solvalio.android.pdf.form.b.q;
import com.solvalio.android.pdf.form.b.r;
import com.solvalio.android.pdf.form.b.t;
import com.solvalio.android.pdf.form.b.x;
import com.solvalio.android.pdfViewer.actions.JSAction;
import com.solvalio.android.pdfViewer.actions.TriggerActions;
import com.solvalio.notes.javascript.b.b_2;
import com.solvalio.notes.javascript.b.e;

import java.util.Arrays;
import java.util.Vector;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.ScriptableObject;

/**
 * Each instance is in one of two states, both set by jsConstructor: widget is null and the object
 * stands for the whole field, or widget is set and formField is the field that owns it.
 */
public class Field extends ScriptableObject{
	/**
	 * Non-null only when the object was built from a Widget; null makes setters act on every
	 * widget of formField.
	 */
	private Widget widget = null;
	/**
	 * Most members use this without a null check, so the constructor argument has to be a
	 * FormField or a Widget.
	 */
	private FormField formField = null;
	
	/**
	 * Picks the widget that single-valued getters read: the wrapped widget if there is one,
	 * otherwise the field's first widget. Returns null when the field's widget list is null or
	 * empty.
	 */
	private Widget primaryWidget(){
		Widget col;
		if(widget != null){
			col = widget;
		}else{
			Vector widgets = formField.getWidgets();
			if(widgets != null && widgets.size() > 0){
				col = (Widget)widgets.get(0);
			}else{
				col = null;
			}
		}
		return col;
	}
	
	/**
	 * Builds a new script-side Field for fi by calling the registered "Field" constructor through
	 * Rhino in this object's parent scope, so jsConstructor receives fi as its only argument. The
	 * Context returned by e.e() is released with Context.exit() in finally, which runs even if
	 * newObject throws.
	 */
	private Field wrapField(FormField fi){
		Context ctx = e.e();
		try{
			Object[] objs = new Object[1];
			objs[0] = fi;
			Field f = (Field)ctx.newObject(this.getParentScope(), "Field", objs);
			return f;
		}finally{
			Context.exit();
		}
	}
	
	/**
	 * Returns a new Vector of the widgets a setter should change: just the wrapped widget, or the
	 * field's widgets added one by one. Callers iterate this Vector rather than the field's own
	 * list.
	 */
	private Vector allWidgets(){
		Vector v = new Vector();
		if(widget != null){
			v.add(widget);
		}else{
			v.addAll(formField.getWidgets());
		}
		return v;
	}
	
	/**
	 * Returns the primary widget's trigger-action table, attaching an empty one first if none
	 * exists, so a later put on the result is stored on the widget itself.
	 */
	private TriggerActions widgetTriggerActions(){
		TriggerActions tas = primaryWidget().getTriggerActions();
		if(tas == null){
			tas = new TriggerActions();
			primaryWidget().setTriggerActions(tas);
		}
		return tas;
	}
	
	/**
	 * Same lazy creation as widgetTriggerActions, but the table belongs to the field rather than a
	 * widget.
	 */
	private TriggerActions fieldTriggerActions(){
		TriggerActions tas = formField.getTriggerActions();
		if(tas == null){
			tas = new TriggerActions();
			formField.setTriggerActions(tas);
		}
		return tas;
	}
	
	@Override
	public String getClassName() {
		return "Field";
	}
	
	/**
	 * Runs when script code or wrapField creates a Field. A Widget argument also records its
	 * owning field, so field-level members keep working; any other argument leaves both references
	 * unset.
	 */
	public void jsConstructor(Object fi){
		if(fi instanceof FormField){
			formField = (FormField)fi;
		}else if(fi instanceof Widget){
			widget = (Widget)fi;
			formField = widget.getField();
		}
	}
	
	public String jsFunction_buttonGetCaption(){
		// Reads only the primary widget, even when the field has several.
		return primaryWidget().getCaption();
	}
	
	/**
	 * Sets the caption on every target widget only when the field is a t and flag is 0; any other
	 * combination leaves all captions unchanged.
	 */
	public void jsFunction_buttonSetCaption(String caption, Integer flag){
		Vector v = allWidgets();
		for(int i = 0; i < v.size(); i++){
			if(formField instanceof t && flag == 0){ //these flags may be incomplete
				Widget col = (Widget)v.get(i);
				col.setCaption(caption);
			}
		}
	}
	
	public void jsFunction_clearItems(){
		try {
			// Passing null for both option lists empties the choice field; any exception is
			// printed and swallowed, so the script carries on.
			if(formField instanceof ChoiceField)
				((ChoiceField)formField).setOptions(null, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Removes the display and export entries at the same index so the two lists stay aligned.
	 * Example: display [A,B,C] and export [a,b,c] with index 1 become [A,C] and [a,c]. An
	 * out-of-range index removes nothing, and a null export list is passed back to setOptions as
	 * is.
	 */
	public void jsFunction_deleteItemAt(Integer jindex){
		if(formField instanceof x){
			ChoiceField f = (ChoiceField)formField;
			int index = jindex;
			Vector oval = f.getDisplayOptions();
			if(index > -1 && index < oval.size())
				oval.remove(index);
			Vector eval = f.getExportOptions();
			if(eval != null && index > -1 && index < eval.size())
				eval.remove(index);
			f.setOptions(eval, oval);
		}
	}
	
	/**
	 * Returns one newly wrapped Field per child field. A field with no kids returns a one-element
	 * array holding this same object.
	 */
	public Field[] jsFunction_getArray(){
		Field[] fs;
		Vector kids = formField.getKids();
		if(kids != null && kids.size() > 0){
			fs = new Field[kids.size()];
			for(int i = 0; i < kids.size(); i++){
				FormField f = (FormField)kids.get(i);
				fs[i] = wrapField(f);
			}
		}else{
			fs = new Field[1];
			fs[0] = this;
		}
		return fs;
	}
	
	/**
	 * A null index means 0 and a null export flag means false. The export list is used only when
	 * export is requested and that list is non-empty; otherwise the display list is used. Index -1
	 * picks the last entry, so -1 on [A,B,C] gives C. Any other out-of-range index, an empty list,
	 * or a field that is not a ChoiceField gives the empty string.
	 */
	public String jsFunction_getItemAt(Integer jindex, Boolean jexport){
		int index = jindex == null ? 0 : jindex;
		boolean export = jexport == null ? false : jexport;
		if(formField instanceof ChoiceField){
			ChoiceField f = (ChoiceField)formField;
			if(export && f.getExportOptions() != null && f.getExportOptions().size() > 0){
				if(index == -1){
					index = f.getExportOptions().size() - 1;
					return (String) f.getExportOptions().get(index);
				}else if(index >= 0 && index < f.getExportOptions().size())
					return (String) f.getExportOptions().get(index);
			}else if(f.getDisplayOptions() != null && f.getDisplayOptions().size() > 0){
				if(index == -1){
					index = f.getDisplayOptions().size() - 1;
					return (String) f.getDisplayOptions().get(index);
				}else if(index >= 0 && index < f.getDisplayOptions().size()) 
					return (String) f.getDisplayOptions().get(index);
			}
		}
		return "";
	}
	
	public void jsFunction_insertItemAt(String name, String export, Integer jindex){
		if(formField instanceof ChoiceField){
			ChoiceField f = (ChoiceField)formField;
			Vector oval = f.getDisplayOptions();
			if(oval == null)
				oval = new Vector();
			Vector eval = f.getExportOptions();
			// With no export list, a new one starts as a copy of the display list so that inserts
			// keep both lists index-aligned.
			if(eval == null){
				eval = new Vector();
				eval.addAll(oval);
			}
			// A missing script argument reaches a String parameter as "undefined", so that case
			// and null both fall back to the display name.
			if(export == null || export.equals("undefined"))
				export = name;
			// A null index inserts at the front. Index -1 appends, and 0..size inserts before that
			// position, so inserting B at 1 into [A,C] gives [A,B,C]. Other indices insert
			// nothing, but setOptions still runs.
			int index = jindex == null ? 0 : jindex;
			if(index == -1){
				oval.insertElementAt(name, oval.size());
				eval.insertElementAt(export, eval.size());
			}else if (index >= 0 && index <= oval.size()){
				oval.insertElementAt(name, index);
				eval.insertElementAt(export, index);
			}
			f.setOptions(eval, oval);
		}
	}
	
	/**
	 * For a checkbox, the box counts as checked unless the value reads "Off" in any letter case,
	 * and the index is ignored. For a radio group, the widget at index is cast to s and counts as
	 * checked when the group's value equals its on-value. All other fields give false.
	 */
	public Boolean jsFunction_isBoxChecked(Integer index){
		if(formField instanceof CheckBoxField){
			boolean val = jsGet_value().toString().equalsIgnoreCase("Off") ? false : true;
			return val;
		}else if(formField instanceof RadioButtonGroupField){
			RadioButtonGroupField f = (RadioButtonGroupField)formField;
			s wc = (s)(f.getWidgets().get(index));
			return f.getValue() != null && f.getValue().equals(wc.getOnValue()) ? true : false;
		}
		return false;
	}
	
	/**
	 * Trigger names match case-insensitively. Keystroke, Validate, Calculate and Format go to the
	 * field's table, while mouse and focus triggers go to the primary widget's table. An
	 * unrecognised name returns without any change.
	 */
	public void jsFunction_setAction(String cTrigger, String cScript){
		TriggerActions tas = null;
		String tag = null;
		if(cTrigger.equalsIgnoreCase("Keystroke")){
			tas = fieldTriggerActions();
			tag = TriggerActions.KEYSTROKE;
		}else if(cTrigger.equalsIgnoreCase("Validate")){
			tas = fieldTriggerActions();
			tag = TriggerActions.VALIDATE;
		}else if(cTrigger.equalsIgnoreCase("Calculate")){
			tas = fieldTriggerActions();
			tag = TriggerActions.CALCULATE;
		}else if(cTrigger.equalsIgnoreCase("Format")){
			tas = fieldTriggerActions();
			tag = TriggerActions.FORMAT;
		}else if(cTrigger.equalsIgnoreCase("MouseUp")){
			tas = widgetTriggerActions();
			tag = TriggerActions.MOUSE_UP;
		}else if(cTrigger.equalsIgnoreCase("MouseDown")){
			tas = widgetTriggerActions();
			tag = TriggerActions.MOUSE_DOWN;
		}else if(cTrigger.equalsIgnoreCase("MouseEnter")){
			tas = widgetTriggerActions();
			tag = TriggerActions.MOUSE_ENTERED;
		}else if(cTrigger.equalsIgnoreCase("MouseExit")){
			tas = widgetTriggerActions();
			tag = TriggerActions.MOUSE_EXITED;
		}else if(cTrigger.equalsIgnoreCase("OnFocus")){
			tas = widgetTriggerActions();
			tag = TriggerActions.FOCUS;
		}else if(cTrigger.equalsIgnoreCase("OnBlur")){
			tas = widgetTriggerActions();
			tag = TriggerActions.BLUR;
		}else{
			return;
		}
		// The script is stored under the chosen key as a new one-element Vector holding a
		// JSAction.
		Vector ta = new Vector();
		JSAction tact = new JSAction(cScript);
		ta.add(tact);
		tas.put(tag, ta);
	}
	
	/**
	 * Accepts a JavaScript array or a Java Object[]. An element that is itself an array supplies
	 * display text from item 0 and an export value from item 1; any other element is used for
	 * both. Example: [["Yes","Y"],"No"] gives display [Yes, No] and export [Y, No].
	 */
	public void jsFunction_setItems(Object jitems) throws PDFException{
		if(formField instanceof ChoiceField){
			ChoiceField f = (ChoiceField)formField;
			Vector eVal = new Vector();
			Vector dVal = new Vector();
			Object[] items;
			if(jitems instanceof NativeArray)
				items = ((NativeArray)jitems).toArray();
			else if(jitems instanceof Object[])
				items = (Object[])jitems;
			else
				items = null;
			for(int i = 0; i < items.length; i++){
				if(items[i] instanceof NativeArray){
					NativeArray nitem = (NativeArray)items[i];
					Object[] item = nitem.toArray();
					dVal.add(item[0].toString());
					eVal.add(item[1].toString());
				}else if(items[i] instanceof Object[]){
					Object[] item = (Object[])items[i];
					dVal.add(item[0].toString());
					eVal.add(item[1].toString());
				}else{
					dVal.add(items[i].toString());
					eVal.add(items[i].toString());
				}
			}
			f.setOptions(eVal, dVal);
		}
	}
	
	public String jsGet_borderStyle(){
		Widget wid = primaryWidget();
		if(wid == null)
			return null;
		// Maps the widget's one-letter code to a script name, the reverse of
		// Border.getBorderStyleChar. Both 'S' and any unknown code give "solid".
		char style = wid.getBorderStyle();
		switch(style){
		case 'B':
			return "beveled";
		case 'D':
			return "dashed";
		case 'I':
			return "inset";
		case 'U':
			return "underline";
		case 'S':
		default:
			return "solid";
		}
	}
	
	public Integer jsGet_borderWidth(){
		return jsGet_lineWidth();
	}
	
	/**
	 * Scans the calculation-order list reached through p() for an entry with the same full field
	 * name and returns its position. Gives null when the list is missing or the field is not in
	 * it.
	 */
	public Integer jsGet_calcOrderIndex(){
		Vector calcs = ((r)formField).p().getCalculationOrder();
		if(calcs != null){
			for(int i = 0; i < calcs.size(); i++){
				r curField = (r)calcs.get(i);
				if(curField.getFullFieldName().equals(formField.getFullFieldName()))
					return new Integer(i);
			}
		}
		return null;
	}
	
	/**
	 * Gives null rather than a number for any field that is not a j.
	 */
	public Integer jsGet_charLimit(){
		if(formField instanceof j){
			j f = (j)formField;
			return new Integer(f.getMaxLength());
		}
		return null;
	}
	
	public Boolean jsGet_comb(){
		if(formField instanceof j && ((j)formField).z())
			return true;
		return false;
	}
	
	public Boolean jsGet_commitOnSelChange(){
		if(formField instanceof x)
			return ((x)formField).ib();
		return false;
	}
	
	/**
	 * Passes the selected values to f.c(). A result of length one comes back as a plain Integer
	 * and a longer one as an Integer array. No selection, or a field that is not an x, gives -1.
	 */
	public Object jsGet_currentValueIndices(){
		if(formField instanceof x){
			x f = (x)formField;
			Vector vals = f.getValues();
			if(vals != null && !vals.isEmpty()){
				int[] iArray = f.c(vals);
				if(iArray.length == 1)
					return new Integer(iArray[0]);
				else{
					Integer[] iiArray = new Integer[iArray.length];
					for(int i = 0; i < iArray.length; i++)
						iiArray[i] = new Integer(iArray[i]);
					return iiArray;
				}
			}
		}
		return new Integer(-1);
	}
	
	public String jsGet_defaultValue(){
		if(formField instanceof i)
			return ((i)formField).getDefaultValue();
		else if(formField instanceof q)
			return ((q)formField).getDefaultValue();
		else if(formField instanceof x)
			return ((x)formField).getDefaultValue();
		else if(formField instanceof j)
			return ((j)formField).getDefaultValue();
		return null;
	}
	
	/**
	 * Always reports false; jsSet_delay ignores its argument.
	 */
	public Boolean jsGet_delay(){
		return false;
	}
	
	/**
	 * Reads only the primary widget. Hidden takes precedence; otherwise a printable widget is
	 * noView or visible depending on its no-view flag, and a non-printable widget is noPrint.
	 */
	public Integer jsGet_display(){
		Widget wid = primaryWidget();
		Integer eflag;
		if(wid.isHidden()){
			eflag = Display.hidden;
		}else if(wid.isPrintable()){
			if(wid.isNoView())
				eflag = Display.noView;
			else
				eflag = Display.visible;
		}else{
			eflag = Display.noPrint;
		}
		return eflag;
	}
	
	public Boolean jsGet_doNotScroll(){
		if(formField instanceof j && ((j)formField).cb())
			return true;
		return false;
	}
	
	/**
	 * A j field reports x() directly, while an h field reports the negation of isSpellCheck().
	 */
	public Boolean jsGet_doNotSpellCheck(){
		if(formField instanceof j)
			return ((j)formField).x();
		else if(formField instanceof h)
			return !((h)formField).isSpellCheck();
		return false;
	}
	
	public Object jsGet_doc(){
		return null;
	}
	
	public Boolean jsGet_editable(){
		if(formField instanceof h && ((h)formField).isEditable())
			return true;
		return false;
	}
	
	/**
	 * For an i field, gives one on-value per widget, each widget cast to WidgetCheckBox. For a q
	 * field, gives the string form of each option. Any other field gives an empty array.
	 */
	public String[] jsGet_exportValues(){
		String[] values;
		if(formField instanceof i){
			i f = (i)formField;
			Vector v = f.getWidgets();
			values = new String[v.size()];
			for(int i = 0; i < v.size(); i++){
				values[i] = ((WidgetCheckBox)v.get(i)).getOnValue();
			}
		}else if(formField instanceof q){
			Vector v = ((q)formField).getOptions();
			values = new String[v.size()];
			for(int i = 0; i < v.size(); i++){
				values[i] = v.get(i).toString();
			}
		}else{
			values = new String[0];
		}
		return values;
	}
	
	public Boolean jsGet_fileSelect(){
		if(formField instanceof j && ((j)formField).v())
			return true;
		return false;
	}
	
	public Object[] jsGet_fillColor(){
		Widget wid = primaryWidget();
		Object[] colorArray = Color.getJSColorArray(wid.getBackground());
		return colorArray;
	}
	
	/**
	 * For a whole field, the result is true if any widget is hidden, and false when there are no
	 * widgets. For a wrapped widget, the result is that widget's own flag.
	 */
	public Boolean jsGet_hidden(){
		if(widget == null){
			boolean hidden = false;
			for(int j = 0; j < formField.getWidgets().size(); j++){
				if(((Widget)formField.getWidgets().get(j)).isHidden())
					hidden = true;
			}
			return hidden;
		}else
			return widget.isHidden();
	}
	
	/**
	 * The float border width is truncated toward zero by the int cast, so 1.9 becomes 1.
	 */
	public Integer jsGet_lineWidth(){
		Widget widget = primaryWidget();
		return (int)widget.getBorderWidth();
	}
	
	public Boolean jsGet_multiline(){
		if(formField instanceof j && ((j)formField).isMultiLine())
			return true;
		return false;
	}
	
	public Boolean jsGet_multipleSelection(){
		if(formField instanceof l && ((l)formField).isMultiSelect())
			return true;
		return false;
	}
	
	/**
	 * A wrapped widget of a multi-widget field is named fullName.i, where i is its position in the
	 * widget list; the third widget of "group" gives "group.2". Whole fields, single-widget fields
	 * and widgets not found in the list get the plain full name.
	 */
	public String jsGet_name(){
		if(widget == null || formField.getWidgets().size() <= 1)
			return formField.getFullFieldName();
		Vector widgets = formField.getWidgets();
		for(int i = 0; i < widgets.size(); i++){
			if(((Widget)widgets.get(i)).equals(widget))
				return formField.getFullFieldName() + "." + i;
		}
		return formField.getFullFieldName();
	}
	
	public Integer jsGet_numItems(){
		if(formField instanceof x){
			x f = (x)formField;
			Vector v = f.getDisplayOptions();
			if(v != null)
				return new Integer(v.size());
			return new Integer(0);
		}
		return new Integer(0);
	}
	
	/**
	 * One widget gives its page index as an Integer, and several widgets give an Integer array in
	 * widget order. A null or empty widget list gives -1. Each widget is cast to o to reach its
	 * page.
	 */
	public Object jsGet_page() throws PDFException{
		Vector v = formField.getWidgets();
		if(v == null || v.size() == 1){
			if(v == null){
				return new Integer(-1);
			}
			o wp = (o)v.get(0);
			return new Integer(wp.getPage().getPageIndex());
		}else if(v != null && v.size() > 1){
			Object[] pages = new Integer[v.size()];
			for(int i = 0; i < v.size(); i++){				
				o wp = (o)v.get(i);
				pages[i] = new Integer(wp.getPage().getPageIndex());
			}
			return pages;
		}else{
			return new Integer(-1);
		}
	}
	
	public Boolean jsGet_password(){
		if(formField instanceof j && ((j)formField).w())
			return true;
		return false;
	}
	
	public Boolean jsGet_readonly(){
		if(formField.isReadOnly())
			return true;
		return false;
	}
	
	public Boolean jsGet_required(){
		if(formField.isRequired())
			return true;
		return false;
	}

	public Object[] jsGet_strokeColor(){
		Widget widget = primaryWidget();
		Object[] colorArray = Color.getJSColorArray(widget.getBorderColor());
		return colorArray;
	}
	
	public String jsGet_submitName(){
		return "";
	}
	
	public Object[] jsGet_textColor(){
		r field = (r)formField;
		Object[] colorArray = Color.getJSColorArray(field.h().d());
		return colorArray;
	}
	
	/**
	 * The types are tested in this order, so a field matching several classes gets the first name;
	 * fields matching none give "unknown".
	 */
	public String jsGet_type(){
		if(formField instanceof TextField){
			return "text";
		}else if(formField instanceof CheckBoxField){
			return "checkbox";
		}else if(formField instanceof RadioButtonGroupField){
			return "radiobutton";
		}else if(formField instanceof SignatureField){
			return "signature";
		}else if(formField instanceof ComboField){
			return "combobox";
		}else if(formField instanceof ListField){
			return "listbox";
		}else if(formField instanceof PushButtonField){
			return "button";
		}
		return "unknown";
	}
	
	public String jsGet_userName(){
		return formField.getUserName();
	}
	
	/**
	 * Text values pass through b_2.b. A choice field with several selections gives an Object
	 * array, and with exactly one gives that value passed through b_2.b. An unsigned signature
	 * field, a choice field with no selection, and other field types fall through to null.
	 */
	public Object jsGet_value(){
		if(formField instanceof TextField){
			return b_2.b(((TextField)formField).getValue());
		}else if(formField instanceof CheckBoxField){
			return ((CheckBoxField)formField).getValue();
		}else if(formField instanceof RadioButtonGroupField){
			return ((RadioButtonGroupField)formField).getValue();
		}else if(formField instanceof SignatureField){
			SignatureField field = (SignatureField)formField;
			if(field.hasBeenSigned())
				return "signature";
		}else if(formField instanceof ChoiceField){
			Vector values = ((ChoiceField)formField).getValues();
			if(values != null && values.size() > 1){
				return values.toArray();
			}else if(values != null && !values.isEmpty()){
				String out = b_2.b(values.get(0).toString());
				return out;
			}
		}
		return null;
	}
	
	/**
	 * Unlike jsGet_value, text is returned unprocessed, a signature field gives "signature"
	 * whether signed or not, and all choice selections go to b_2.b together as one array.
	 */
	public String jsGet_valueAsString(){
		if(formField instanceof TextField){
			return ((TextField)formField).getValue();
		}else if(formField instanceof CheckBoxField){
			return ((CheckBoxField)formField).getValue();
		}else if(formField instanceof RadioButtonGroupField){
			return ((RadioButtonGroupField)formField).getValue();
		}else if(formField instanceof SignatureField){
			return "signature";
		}else if(formField instanceof ChoiceField){		
			// A choice field with no values list gives null, as in jsGet_value.
			Vector values = ((ChoiceField)formField).getValues();
			return values == null ? null : b_2.b(values.toArray());
		}
		return null;
	}
	
	public void jsSet_borderStyle(String style){
		Vector v = allWidgets();
		// Only the five Border names, matched case-sensitively, are applied; any other name,
		// including null, leaves every widget unchanged.
		if(Border.validate(style)){
			for(int i = 0; i < v.size(); i++){
				Widget widget = (Widget)v.get(i);
				widget.setBorderStyle(Border.getBorderStyleChar(style));
			}
		}
	}
	
	public void jsSet_borderWidth(Integer borderWidth){
		jsSet_lineWidth(borderWidth);
	}
	
	/**
	 * Stores the limit on the field and copies it onto each of the field's WidgetText widgets so
	 * both agree. Widgets of other classes are skipped, and all of the field's widgets are updated
	 * even when this object wraps only one.
	 */
	public void jsSet_charLimit(Integer charLim){
		if(formField instanceof j){
			((j)formField).setMaxLen(charLim);
			Vector widgets = formField.getWidgets();
			for(int i = 0; i < widgets.size(); i++){
				if(widgets.get(i) instanceof WidgetText)
					((WidgetText)widgets.get(i)).setMaxLength(charLim);
			}
		}
	}
	
	public void jsSet_comb(Boolean comb){
		// A null argument leaves the field unchanged; the other Boolean setters below follow the
		// same guard.
		if(formField instanceof j && comb != null)
			((j)formField).c(comb);
	}
	
	public void jsSet_commitOnSelChange(Boolean commit){
		if(formField instanceof x)
			((x)formField).i(commit);
	}
	
	/**
	 * Accepts a single number, a Java Number[] or a JavaScript array of numbers, normalised to
	 * int[] and passed through f.b() into setValues. Fractions are truncated by intValue, so 2.7
	 * selects index 2. Any other argument is ignored.
	 */
	public void jsSet_currentValueIndices(Object indices) throws PDFException{
		if(formField instanceof x){
			x f = (x)formField;
			int[] iarray;
			if(indices instanceof Number){
				iarray = new int[1];
				iarray[0] = ((Number)indices).intValue();
			}else if(indices instanceof Number[]){
				Number[] narray = (Number[])indices;
				iarray = new int[narray.length];
				for(int i = 0; i < narray.length; i++)
					iarray[i] = narray[i].intValue();
			}else if(indices instanceof NativeArray){
				Object[] narray = ((NativeArray)indices).toArray();
				iarray = new int[narray.length];
				for(int i = 0; i < narray.length; i++){
					iarray[i] = ((Number)narray[i]).intValue();
				}
			}else{
				return;
			}
			f.setValues(f.b(iarray));
		}
	}
	
	public void jsSet_defaultValue(final String defaultVal){
		if(formField instanceof i)
			((i)formField).setDefaultValue(defaultVal);
		else if(formField instanceof q)
			((q)formField).setDefaultValue(defaultVal);
		else if(formField instanceof x)
			((x)formField).setDefaultValue(defaultVal);
		else if(formField instanceof j)
			((j)formField).setDefaultValue(defaultVal);
	}
	
	public void jsSet_delay(Boolean delay){
	}
	
	/**
	 * Derives all three widget flags from one code so that jsGet_display reads the same code back.
	 * hidden sets hidden and noView; noView sets noView and printable; visible sets only
	 * printable; noPrint clears all three. Null or an unknown code also clears all three, like
	 * noPrint.
	 */
	public void jsSet_display(Integer display){
		Vector v = allWidgets();
		for(int i = 0; i < v.size(); i++){
			Widget wid = (Widget)v.get(i);
			wid.setHidden(Display.hidden.equals(display));
			boolean nv = Display.noView.equals(display) || Display.hidden.equals(display);
			wid.setNoView(nv);
			boolean pr = Display.visible.equals(display) || Display.noView.equals(display);
			wid.setPrintable(pr);
		}
	}
	
	public void jsSet_doNotScroll(Boolean scroll){
		if(formField instanceof j && scroll != null)
			((j)formField).g(scroll);
	}
	
	/**
	 * A j field takes precedence over h, and a null argument leaves either field unchanged.
	 */
	public void jsSet_doNotSpellCheck(Boolean spell){
		if(formField instanceof j && spell != null)
			((j)formField).e(spell);
		else if(formField instanceof h && spell != null)
			((h)formField).j(spell);
	}
	
	public void jsSet_editable(Boolean editable){
		if(formField instanceof h && editable != null)
			((h)formField).h(editable);
	}
	
	public void jsSet_exportValues(Object eVal){
		Object[] values;
		if(eVal instanceof NativeArray)
			values = ((NativeArray)eVal).toArray();
		else
			values = (Object[])eVal;
		if(formField instanceof CheckBoxField){
			CheckBoxField f = (CheckBoxField)formField;
			Vector wLst = f.getWidgets();
			for(int i = 0; i < Math.max(values.length, wLst.size()); i++){
			}
		}else if(formField instanceof RadioButtonGroupField){
			RadioButtonGroupField f = (RadioButtonGroupField)formField;
			Vector wLst = f.getOptions();
			wLst.removeAllElements();
			for(int i = 0; i < values.length; i++){
				wLst.add(values[i]);
			}
		}
	}
	
	public void jsSet_fileSelect(Boolean select){
		if(formField instanceof j && select != null)
			((j)formField).f(select);
	}
	
	public void jsSet_fillColor(Object rgb){
		Vector v = allWidgets();
		for(int i = 0; i < v.size(); i++){
			Widget f = (Widget)v.get(i);
			// The script color goes through b_2.c and then Color.getJavaColor for each target
			// widget's background.
			f.setBackground(Color.getJavaColor(b_2.c(rgb)));
		}
	}
	
	/**
	 * A wrapped widget changes only itself; a whole field changes every one of its widgets.
	 */
	public void jsSet_hidden(Boolean hidden){
		if(widget != null){
			widget.setHidden(hidden);
		}else
			for(int j = 0; j < formField.getWidgets().size(); j++)
				((Widget)formField.getWidgets().get(j)).setHidden(hidden);
	}
	
	public void jsSet_lineWidth(Integer lineWidth){
		Vector v = allWidgets();
		for(int i = 0; i < v.size(); i++){
			Widget widget = (Widget)v.get(i);
			// The int width is widened to float, so jsGet_lineWidth returns the same whole number.
			widget.setBorderWidth((float)lineWidth);
		}
	}
	
	public void jsSet_multipleSelection(Boolean select){
		if(formField instanceof l && select != null)
			((l)formField).k(select);
	}
	
	public void jsSet_password(Boolean pass){
		if(formField instanceof j && pass != null)
			((j)formField).d(pass);
	}
	
	public void jsSet_readonly(Boolean ro){
		if(ro != null)
			formField.setReadOnly(ro);
	}
	
	public void jsSet_required(Boolean req){
		// Casts to r without a type check, unlike jsSet_readonly, which calls FormField directly.
		if(req != null)
			((r)formField).setRequired(req);
	}
	
	public void jsSet_strokeColor(Object rgb){
		Vector v = allWidgets();
		for(int i = 0; i < v.size(); i++){
			Widget f = (Widget)v.get(i);
			f.setBorderColor(Color.getJavaColor(b_2.c(rgb)));
		}
	}
	
	public void jsSet_submitName(String submitName){
		//FIXME: stub
	}
	
	public void jsSet_textColor(Object rgb){
		// Only t fields take a text color; calls on other fields are ignored.
		if(formField instanceof t)
			((t)formField).c(Color.getJavaColor(b_2.c(rgb)));
	}
	
	public void jsSet_userName(String uName){
		formField.setUserName(uName);
	}
	
	/**
	 * Runs the value change on the UI thread and then blocks this thread until the callee sets
	 * done[0] to 1 or the setter fails, checking at least every 100 ms for at most 60000 ms (one
	 * minute). A failed setter is reported to the script as an error. If the UI thread never
	 * reports completion, the setter returns after the timeout with the value possibly unapplied;
	 * an interrupt also ends the wait early.
	 */
	public void jsSet_value(final Object val){
		// A one-element array serves as both the completion flag and the lock: 0 means pending, 1
		// finished, -1 failed. It is passed to each field setter so the callee can record
		// completion.
		final Integer[] done = new Integer[1];
		done[0] = 0;
		e.d().runOnUiThread(new Runnable(){	
			public void run(){
				try{
				String sVal;
				// Keeps a null value as null instead of turning it into the string "null".
				if(val == null)
					sVal = null;
				else
					sVal = val.toString();
				if(formField instanceof TextField){
					((j)formField).b(b_2.b(val), false, true, false, done);					
				}else if(formField instanceof CheckBoxField){
					((i)formField).c(sVal, true, done);
				}else if(formField instanceof RadioButtonGroupField){
					((q)formField).e(sVal, true, done);
				}else if(formField instanceof ChoiceField){
					// Java arrays and JavaScript arrays both become Vectors for a multi-value set;
					// anything else is set as a single string.
					if(val instanceof Object[]){
						Vector jail = new Vector(Arrays.asList((Object[])val));
						((x)formField).b(jail, true, false, done);
					}else if(val instanceof NativeArray){
						Vector jail = new Vector(Arrays.asList(((NativeArray)val).toArray()));
						((x)formField).b(jail, true, false, done);
					}else
						((x)formField).b(sVal, true, false, done);
				}else{
					// Field types with no setter here mark completion at once so the caller's wait
					// ends straight away.
					done[0] = 1;
				}
				}catch(PDFException ex){ex.printStackTrace(); done[0] = -1;}
				// Notifies under the same lock the caller waits on, after every path, so the
				// caller wakes and re-checks the flag without waiting out its full slice.
				synchronized(done){done.notifyAll();}
			}
		});
		// wait(100) releases the lock, which lets the UI thread's synchronized notify proceed. The
		// 100 ms bound also covers a notify that happens before this thread starts waiting.
		synchronized(done){
			long startTime = System.currentTimeMillis();
			while(done[0] != 1 && done[0] != -1 && System.currentTimeMillis() - startTime < 60000){
				try{
					done.wait(100);
				}catch(InterruptedException ex){ex.printStackTrace(); break;}
			}
			// Only an explicit -1 becomes a script error; a timeout or an interrupt returns
			// silently.
			if(done[0] == -1)
				throw Context.reportRuntimeError("Field value could not be set");
		}
	}
	
	/**
	 * Border style names visible to scripts. The static helpers convert these names to the
	 * one-letter codes that widgets store.
	 */
	public static class Border extends ScriptableObject{
		public static final String BEVELED = "beveled";
		public static final String DASHED = "dashed";
		public static final String INSET = "inset";
		public static final String SOLID = "solid";
		public static final String UNDERLINE = "underline";
		
		/**
		 * Any name other than the four listed maps to 'S'; jsSet_borderStyle calls validate first.
		 */
		public static char getBorderStyleChar(String style){
			if(style.equals(DASHED))
				return 'D';
			else if(style.equals(BEVELED))
				return 'B';
			else if(style.equals(INSET))
				return 'I';
			else if(style.equals(UNDERLINE))
				return 'U';
			else
				return 'S';
		}
		
		/**
		 * Matching is case-sensitive, so "Solid" is rejected; null is also rejected.
		 */
		public static boolean validate(String val){
			if(val != null && 
					(val.equals(BEVELED) 
					|| val.equals(DASHED) 
					|| val.equals(INSET)
					|| val.equals(SOLID)
					|| val.equals(UNDERLINE)))
				return true;
			return false;
		}
		
		public String jsGet_b(){
			return BEVELED;
		}
		
		public String jsGet_d(){
			return DASHED;
		}
		
		public String jsGet_i(){
			return INSET;
		}
		
		public String jsGet_s(){
			return SOLID;
		}
		
		public String jsGet_u(){
			return UNDERLINE;
		}
		
		@Override
		public String getClassName() {
			return "Field.Border";
		}
		
	}
	
	/**
	 * Integer codes exchanged by jsGet_display and jsSet_display, exposed to scripts through the
	 * getters below as named constants.
	 */
	public static class Display extends ScriptableObject{
		/**
		 * jsSet_display compares these with equals, so any Integer of the same value matches, not
		 * only these instances.
		 */
		public static final Integer visible =  new Integer(0);
		public static final Integer hidden =  new Integer(1);
		public static final Integer noView =  new Integer(2);
		public static final Integer noPrint =  new Integer(3);
		
		@Override
		public String getClassName() {
			return "Field.Display";
		}
		
		public Integer jsGet_hidden(){
			return hidden;
		}
		
		public Integer jsGet_noPrint(){
			return noPrint;
		}
		
		public Integer jsGet_noView(){
			return noView;
		}
		
		public Integer jsGet_visible(){
			return visible;
		}
	}
}
