/*
 * Extends the PDF notes view so that a PDF can be filled in as a form, treating annotations whose
 * creator strings carry field markers as form fields. The static fieldFlag chooses between two
 * modes. In the free mode, user-added ink, stamps and typewriter text can be resized with a seek
 * bar and deleted through toolbar controls. In the field mode, clickAnnotation sends each tap, by
 * creator substring, to a toolbar action, the text editor activity or radio handling. Radio state
 * lives in allRadioAnnotations and mRadioCheckedMap; each click swaps the group's annotations for
 * fresh FreeText glyphs, and flattening swaps them for Circle annotations. Many steps depend on
 * underscore-separated name and creator layouts and on fixed toolbar child positions, so changing
 * either one affects several methods at once.
 */
package com.meltadex.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.google.gson.Gson;
import com.solvalio.android.pdf.DocumentChangeListener;
import com.solvalio.android.pdf.DocumentEvent;
import com.solvalio.android.pdf.PDFException;
import com.solvalio.android.pdf.annotations.Annotation;
import com.solvalio.android.pdf.annotations.AnnotationFactory;
import com.solvalio.android.pdf.annotations.Circle;
import com.solvalio.android.pdf.annotations.FreeText;
import com.solvalio.android.pdf.annotations.Ink;
import com.solvalio.android.pdf.annotations.RubberStamp;
import com.solvalio.android.pdf.annotations.TypeWriter;
import com.solvalio.android.pdfProcess.PDFPage;
import com.solvalio.notes.QPDFNotesView;
import com.solvalio.notes.dialogs.AnnotContextMenuDialog;
import com.solvalio.notes.views.annotcomps.AnnotComponentMovable;
import com.solvalio.notes.views.annotcomps.drawingtools.AnnotDrawingTool;
import com.solvalio.notes.views.annotcomps.drawingtools.TypeWriterDrawingTool;
import com.solvalio.viewer.views.PDFPageView;
import com.solvalio.viewer.views.ScrollViewWrapper;
import com.solvalio.viewer.views.SelectableButton;
import com.solvalio.viewer.views.Toolbar;
import com.solvalio.viewer.views.annotcomps.AnnotComponent;
import com.meltadex.android.api.model.RadioButton;
import com.meltadex.android.api.model.RadioButtonAttributes;
import com.meltadex.android.api.model.Validator;
import com.meltadex.android.util.DebugLog;
import com.meltadex.android.util.EditHelp;
import com.meltadex.android.util.Regex.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Implements DocumentChangeListener so documentChanged can apply a pending field rectangle; both
 * constructors register the instance on itself.
 */
public class MyNotesView extends QPDFNotesView implements DocumentChangeListener {
    private final String TAG = DebugLog.getTAG(getClass());

    /**
     * Static mode switch shared by every instance. When true, selectAnnotation returns null,
     * initAnnotComponent builds no component, and clearAnnotationSelection hides the first three
     * toolbar buttons instead of restoring them.
     */
    public static boolean fieldFlag;

    /**
     * Together with fulfillField and the four mField values, this describes a pending resize that
     * documentChanged applies once.
     */
    public static Annotation myFieldFulfillAnnotation = null;

    /**
     * One-shot flag: documentChanged applies the mField rectangle only while this is true, then
     * resets it to false.
     */
    public static boolean fulfillField = false;

    /**
     * Boxed values that are unboxed in documentChanged to build left, top, left + width and top +
     * height.
     */
    public static Float mFieldLeft;
    public static Float mFieldTop;
    public static Float mFieldHeight;
    public static Float mFieldWidth;

    /**
     * Set on every clickAnnotation call and read by the seek bar listener, which resizes whatever
     * this holds when the bar moves.
     */
    public Annotation selectedAnnotation;

    /**
     * Component returned by the base selection; the seek bar forces its layout and the Delete
     * button calls delete on it.
     */
    public AnnotComponent selectedAnnotationComponent;

    /**
     * Font size captured at selection time for TypeWriter annotations.
     */
    public int selectedAnnotationFontSize;

    /**
     * Width and height captured once when an Ink or RubberStamp is selected; scaling uses these
     * fixed values, so repeated seek moves do not compound.
     */
    public int selectedAnnotationWidth;

    public int selectedAnnotationHeight;

    /**
     * Running count of required fields: radio clicks raise it, and reverting a required checkbox,
     * dropdown, text, signature or initial field lowers it by one.
     */
    public int NumOfFulfilledFields = 0;

    /**
     * Static and replaced by each two-argument constructor. clickAnnotation compares entry [0] of
     * each array with the selected annotation's name.
     */
    public static List<String[]> fieldList;

    // radio
    public static List<String[]> radioList;

    /**
     * Static character limit derived as rectangle width / 5, written by both the dropdown branch
     * of clickAnnotation and showTypewriterDialog.
     */
    public static int textLength = 0;

    /**
     * Created in the constructor; clearDrawingTool clears the selected state of all three buttons.
     */
    public SelectableButton m_NewSignButton;

    public SelectableButton m_textInsertButton;

    public SelectableButton m_dateInsertButton;

    /**
     * Created lazily by getDeleteButton; use that method rather than this field, which stays null
     * until then.
     */
    public ImageButton bAnnotDelete;

    /**
     * Alias for this instance, so anonymous listeners can reach the view without writing
     * MyNotesView.this.
     */
    MyNotesView m_Notes = this;
    /**
     * Radio ids already counted toward NumOfFulfilledFields, so clicking the same group again does
     * not count a radio twice.
     */
    private HashSet<String> raidoFilledSet;
    /**
     * Live radio annotations. The copy-on-write list lets clicked and flattenOneRadioButton remove
     * and add entries while another loop iterates it, because iterators see a snapshot taken when
     * the loop started.
     */
    private List<FreeText> allRadioAnnotations;
    /**
     * Radio group models handed out by getAllRadioGroup; the two-argument constructor creates the
     * list empty.
     */
    private List<RadioButton> mAllRadioGroup;
    private HashMap<String, RadioButton> mRadioCheckedMap; // the key is the radio button group ID
    Context mContext;
    /**
     * Static and only ever set to true, so once any instance sees a tablet layout, every later
     * instance uses the tablet button text and seek bar width.
     */
    private static boolean isTablet = false;

    /**
     * Only registers the listener. The radio collections, fieldList and the three
     * SelectableButtons are created only by the two-argument constructor, so methods that use them
     * need an instance built with that one.
     */
    public MyNotesView(Context context) {
        super(context);
        mContext = context;

        this.addDocumentChangeListener(this);

    }

    /**
     * Layout-inflation constructor. It reads the tablet flag, creates the radio collections and
     * resets the shared fieldList, trims the inherited toolbar, then creates the three selectable
     * buttons.
     */
    public MyNotesView(Context context, AttributeSet attr) {
        super(context, attr);
        mContext = context;
        this.addDocumentChangeListener(this);

        boolean tabletSize = getResources().getBoolean(R.bool.isTablet);
        if (tabletSize) {
            isTablet = true;
        }

        // Assigning a static field here means each new instance discards the list that earlier
        // instances were filling.
        fieldList = new ArrayList<String[]>();

        // radio
        allRadioAnnotations = new CopyOnWriteArrayList<FreeText>();

        raidoFilledSet = new HashSet<String>();

        mAllRadioGroup = new ArrayList<RadioButton>();

        mRadioCheckedMap = new HashMap<String, RadioButton>();

        // Later methods address the remaining toolbar children by position (0, 1, 2, then added
        // controls from 3), so those indices depend on exactly this trimming.
        Toolbar m_toolBar = this.getToolbar(); // the toolbar at pages

        // Each removeViewAt shifts every later child down by one, so each index refers to the
        // toolbar as left by the previous call. Reordering, adding or dropping a call removes
        // different views, and an index past the current child count throws.
        m_toolBar.removeViewAt(0);
        m_toolBar.removeViewAt(1);
        m_toolBar.removeViewAt(9);
        m_toolBar.removeViewAt(9);
        m_toolBar.removeViewAt(9);
        m_toolBar.removeViewAt(9);
        m_toolBar.removeViewAt(10);
        m_toolBar.removeViewAt(10);
        m_toolBar.removeViewAt(11);
        m_toolBar.removeViewAt(11);
        m_toolBar.removeViewAt(11);
        m_toolBar.removeViewAt(0);
        m_toolBar.removeViewAt(0);
        m_toolBar.removeViewAt(0);
        m_toolBar.removeViewAt(0);
        m_toolBar.removeViewAt(0);
        m_toolBar.removeViewAt(0);
        m_toolBar.removeViewAt(0);
        m_toolBar.removeViewAt(0);
        m_toolBar.removeViewAt(0);
        m_toolBar.removeViewAt(0);
        m_toolBar.removeViewAt(0);
        m_toolBar.removeViewAt(0);
        m_toolBar.removeViewAt(0);
        m_toolBar.removeViewAt(0);

        // These buttons are built on the base context and are not placed in the toolbar here.
        m_NewSignButton = new SelectableButton(super.getContext());
        m_textInsertButton = new SelectableButton(super.getContext());
        m_dateInsertButton = new SelectableButton(super.getContext());
    }


    /**
     * Lazily builds the delete image button once and returns the same instance afterwards, so the
     * click listener is attached a single time.
     */
    private ImageButton getDeleteButton() {
        if (bAnnotDelete == null) {

            bAnnotDelete = new ImageButton(super.getContext());

            bAnnotDelete.setImageResource(R.drawable.closeicon);

            bAnnotDelete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes the component at position 0 of the current selection, then detaches
                    // the button from whatever parent it was added to.
                    if (v == bAnnotDelete) {
                        ((AnnotComponent) m_Notes.getSelectedAnnotation().get(0)).delete();
                        ((ViewGroup) bAnnotDelete.getParent()).removeView(bAnnotDelete);
                    }
                }
            });
        }
        return bAnnotDelete;
    }

    /**
     * Scroll wrapper that gives ImageButton children their own placement and leaves all other
     * children to the base layout.
     */
    class MyScrollViewWrapper extends ScrollViewWrapper {
        public MyScrollViewWrapper(Context context) {
            super(context);
        }

        @Override
        protected void layoutChild(View child) {
            if (child instanceof ImageButton) {
                // The Rect is freshly constructed, so its edges are zero. The offsets below come
                // out negative and the max calls move the button to 0, 0; for example, a 48x48
                // button gives left = -48, which is clamped to 0.
                Rect annotBounds = new Rect();

                int left = (int) annotBounds.left - child.getMeasuredWidth();
                int top = (int) annotBounds.top - child.getMeasuredHeight();

                left = Math.max(left, 0);
                top = Math.max(top, 0);

                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            } else {
                // Every non-ImageButton child keeps the inherited layout.
                super.layoutChild(child);
            }
        }
    }

    /**
     * Installs the custom wrapper, so ImageButton children such as the delete button get the
     * placement above.
     */
    @Override
    public ScrollViewWrapper initScrollViewWrapper() {
        return new MyScrollViewWrapper(getContext());
    }

    @Override
    public AnnotComponent initAnnotComponent(Annotation annot, View parent) {

        // Returning null means no interactive component is created for the annotation. That is the
        // result in field mode, and in free mode for annotations that isAnnotationAddedByUser
        // rejects.
        AnnotComponent component = null;
        DebugLog.d(TAG, "init selected annotation creator name  is "
                + annot.getCreator() + "flag = " + fieldFlag + " contains = " + annot.getCreator().contains("new"
        ));
        // Field mode never builds a component. It only offers to undo a filled field through the
        // edit dialog.
        if (fieldFlag) {

            // Text fields are skipped here because they are edited through openTheEditActivity
            // from clickAnnotation.
            if (annot.getCreator().
                    contains("meltadex_text_field") == false) {
                if ((annot instanceof TypeWriter || annot instanceof Ink || annot instanceof RubberStamp)) {
                    showEditDialog(annot);
                }
            }
        } else {
            // Only annotations the user added become interactive in free mode. Ink and RubberStamp
            // get the movable component; other user-added types, such as typewriter text with
            // "new" in the creator, use the base component.
            if (isAnnotationAddedByUser(annot)) {
                if (annot instanceof Ink ||
                        annot instanceof RubberStamp) {
                    component = new AnnotComponentMovable(annot, parent);
                } else {
                    component = super.initAnnotComponent(annot, parent);
                }
            }
        }
        return component;
    }

    /* Removes the annotation from the given page of the document. */
    public void DeleteAnnotationWithDistance(Annotation annotation, int pageNum) {

        // pageNum is a zero-based page index; every caller in this class passes
        // getPage().getPageIndex().
        PDFPage page = m_Notes.getDocument().getPage(pageNum);  // the page that the annot at
        try {
            // A PDFException is only printed. Callers go on to add replacement annotations even if
            // this removal failed.
            page.removeAnnotation(annotation);
        } catch (PDFException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ink and RubberStamp always count as user-added whatever their creator; any other type counts
     * only if its creator string contains "new".
     */
    private boolean isAnnotationAddedByUser(Annotation annot) {
        return
                annot.getCreator().contains(
                        "new") ||
                        annot instanceof Ink ||
                        annot instanceof RubberStamp;
    }

    /**
     * The page argument is ignored. In field mode nothing is selected here, and in free mode
     * clickAnnotation uses the annotation's own page index.
     */
    @Override
    public AnnotComponent selectAnnotation(Annotation annotation, int page) {
        return fieldFlag ? null : clickAnnotation(annotation);

    }

    public AnnotComponent clickAnnotation(Annotation annotation) {

        // The base selection runs first, so comp may be discarded later, set to null, when the
        // annotation is not user-added or when fieldFlag is set.
        AnnotComponent comp = super.selectAnnotation(annotation, annotation.getPage().getPageIndex());
        // Logs the name of every tracked radio annotation; this has no effect on selection.
        for (FreeText text :
                allRadioAnnotations) {
            Log.d("radio annotaion", text.getName());
        }
        // Stored before any toolbar work so that the seek bar, OK and Delete listeners created
        // below act on this annotation.
        selectedAnnotation = annotation;
        selectedAnnotationComponent = comp;

        // The free-mode branch builds the resize toolbar. The else branch handles field mode and
        // is reached only when a caller invokes clickAnnotation directly, since selectAnnotation
        // skips it while fieldFlag is true.
        if (!fieldFlag) {

            DebugLog.d(
                    TAG,
                    "selected annotation creator name  is " + annotation.getCreator() + "flag = " + fieldFlag + " contains = " + annotation.getCreator().contains("new")
            );

            // Hides the first three toolbar children while the edit controls are shown; OK, Delete
            // and clearAnnotationSelection make them visible again.
            m_Notes.getToolbar().getChildAt(0).setVisibility(View.GONE);
            m_Notes.getToolbar().getChildAt(1).setVisibility(View.GONE);
            m_Notes.getToolbar().getChildAt(2).setVisibility(View.GONE);

            // Non-user annotations get no controls and the method returns null for them.
            if (isAnnotationAddedByUser(annotation)) {

                LayoutInflater inflater =
                        (LayoutInflater) getContext()
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                SeekBar seekBar =
                        (SeekBar) inflater.inflate(R.layout.myseekbar, null);

                // The seek bar, Delete and OK controls are appended after the three retained
                // toolbar children, which is why the cleanup code removes views starting at index
                // 3.
                Button ok = new Button(getContext());

                // Re-reads the tablet resource on each selection; isTablet is only ever switched
                // on, never back off.
                boolean tabletSize = getResources().getBoolean(R.bool.isTablet);
                if (tabletSize) {
                    isTablet = true;
                }

                // On tablets the OK label is padded with spaces, which widens the button.
                if (isTablet) {
                    ok.setText("   OK   ");
                } else {
                    ok.setText("OK");
                }

                // Restores the three base buttons, removes up to two added controls at index 3,
                // hides the toolbar and clears the selection. clearAnnotationSelection then
                // removes any third control still at index 3.
                ok.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View viewParam) {

                        // Make the parent buttons visible again and remove the child buttons
                        m_Notes.getToolbar().getChildAt(0).setVisibility(View.VISIBLE);
                        m_Notes.getToolbar().getChildAt(1).setVisibility(View.VISIBLE);
                        m_Notes.getToolbar().getChildAt(2).setVisibility(View.VISIBLE);

                        // Index 3 is checked before each removal because fewer controls may be
                        // present than were added.
                        if (m_Notes.getToolbar().getChildAt(3) != null) {
                            m_Notes.getToolbar().removeViewAt(3);
                            if (m_Notes.getToolbar().getChildAt(3) != null)
                                m_Notes.getToolbar().removeViewAt(3);
                        }

                        // The toolbar is hidden before the selection is cleared;
                        // clearAnnotationSelection hides it again and restores the base buttons.
                        m_Notes.getToolbar().setVisibility(View.GONE);
                        clearAnnotationSelection();
                    }
                });

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                ok.setLayoutParams(params);
                LinearLayout.LayoutParams seekParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                // Tablets get a fixed width of 200 for the seek bar; the weight set next applies
                // in both cases.
                if (isTablet) {
                    seekParams.width = 200;
                } else {
                    seekParams.weight = 1.0f;
                }

                seekParams.weight = 1.0f;
                // Ink and RubberStamp use a 0 to 100 scale starting at 50; at 50 the listener
                // below applies a factor of 50/50 + 0.1 = 1.1 of the captured size.
                if (selectedAnnotation instanceof Ink || selectedAnnotation instanceof RubberStamp) {

                    // The rectangle edges are truncated to int before subtracting. For example,
                    // left 10.7 and right 60.2 give 60 - 10 = 50.
                    selectedAnnotationWidth = (int)
                            ((int) selectedAnnotation.getRectangle().right
                                    - selectedAnnotation.getRectangle().left);

                    selectedAnnotationHeight = (int)
                            ((int) selectedAnnotation.getRectangle().bottom - selectedAnnotation.getRectangle().top);

                    seekBar.setMax(100);
                    seekBar.setProgress(50);

                    if (selectedAnnotation instanceof RubberStamp) {
                        // A RubberStamp also requests a fresh layout and redraw right after
                        // selection.
                        requestLayout();
                        postInvalidate();
                    }

                } else if (selectedAnnotation instanceof TypeWriter) {

                    // Captures the current size first; the later setMax and setProgress calls
                    // decide the final range.
                    selectedAnnotationFontSize = (int) ((TypeWriter) selectedAnnotation).getFontSize();

                    seekBar.setMax(16);
                    seekBar.setProgress(selectedAnnotationFontSize - 8);

                    // These calls run last, so the range ends as 0 to twice the font size with the
                    // thumb at the current size. For example, size 12 gives max 24 and progress
                    // 12.
                    seekBar.setMax((int) ((TypeWriter) selectedAnnotation).getFontSize() * 2);
                    seekBar.setProgress((int) (((TypeWriter) selectedAnnotation).getFontSize()));

                }

                // Returning true consumes the event before the SeekBar's own handling. Only move
                // and up events fall through to the bar, and setting the progress to its current
                // value leaves it unchanged.
                seekBar.setOnTouchListener(new OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP) {
                            seekBar.setProgress(seekBar.getProgress());
                            return false;
                        }
                        return true;
                    }
                });

                // Only onProgressChanged acts; it fires for every progress change, including the
                // setProgress calls made during setup once this listener is attached.
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {

                        // Scales from the left and top edges only, so the annotation grows toward
                        // the right and bottom.
                        if (selectedAnnotation instanceof Ink || selectedAnnotation instanceof RubberStamp) {

                            // New size = captured size × (progress / 50 + 0.1). With a captured
                            // width of 100: progress 0 gives 10, progress 50 gives 110, and
                            // progress 100 gives 210. The +0.1 keeps the size above zero at
                            // progress 0.
                            selectedAnnotation.setRectangle(
                                    new RectF(selectedAnnotation.getRectangle().left,
                                            selectedAnnotation.getRectangle().top,
                                            (float)
                                                    (selectedAnnotation.getRectangle().left + selectedAnnotationWidth
                                                            * (((float) (progress / 50.0)) + 0.1)),
                                            (float)
                                                    (selectedAnnotation.getRectangle().top + selectedAnnotationHeight
                                                            * (((float) (progress / 50.0)) + 0.1))));

                        } else if (selectedAnnotation instanceof TypeWriter) {

                            ((TypeWriter) selectedAnnotation).setFontSize(progress);
                            ((TypeWriter) selectedAnnotation).resizeToText();
                            ((TypeWriter) selectedAnnotation).setRectangle(new RectF(
                                    selectedAnnotation.getRectangle().left,
                                    selectedAnnotation.getRectangle().top,
                                    selectedAnnotation.getRectangle().right,
                                    selectedAnnotation.getRectangle().bottom));
                        }

                        // Forcing layout on the component makes its bounds follow the new
                        // rectangle or font size.
                        if (selectedAnnotationComponent != null) {
                            selectedAnnotationComponent.forceLayout();
                            selectedAnnotationComponent.requestLayout();
                        }

                        // Redraws the cached annotations on the page view at
                        // getCurrentPageNumber() - 1; for example, page number 3 gives page view
                        // 2.
                        m_Notes.redrawCachedAnnots(
                                m_Notes.getPageView(m_Notes.getCurrentPageNumber() - 1));
                    }

                });

                seekBar.setLayoutParams(seekParams);
                // The Delete button removes the annotation through its component, not through
                // DeleteAnnotationWithDistance.
                Button deleteButton = new Button(getContext());

                deleteButton.setText("Delete");

                // Removes three children at index 3 when a child is present there. This assumes
                // that Delete, the seek bar and OK are all still attached at that point.
                deleteButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View viewParam) {

                        // Make the parent buttons visible again and remove the child buttons
                        m_Notes.getToolbar().getChildAt(0).setVisibility(View.VISIBLE);
                        m_Notes.getToolbar().getChildAt(1).setVisibility(View.VISIBLE);
                        m_Notes.getToolbar().getChildAt(2).setVisibility(View.VISIBLE);

                        if (m_Notes.getToolbar().getChildAt(3) != null) {
                            m_Notes.getToolbar().removeViewAt(3);
                            m_Notes.getToolbar().removeViewAt(3);
                            m_Notes.getToolbar().removeViewAt(3);
                        }

                        // The returned bounds are not used; delete() is what removes the
                        // annotation, and redrawContent refreshes the page afterwards.
                        selectedAnnotationComponent.getBounds();
                        selectedAnnotationComponent.delete();
                        m_Notes.redrawContent();

                        m_Notes.getToolbar().setVisibility(View.GONE);
                    }
                });

                // The controls are added only while the toolbar has at most five children. This
                // stops repeated selections from stacking duplicate sets of controls.
                if (m_Notes.getToolbar().getChildAt(5) == null) {

                    m_Notes.getToolbar().addView(deleteButton);
                    m_Notes.getToolbar().addView(seekBar);
                    m_Notes.getToolbar().addView(ok);
                }
            } else {
                // Non-user annotations in free mode get neither controls nor a component.
                comp = null;
            }

        } else {

            DebugLog.d(TAG, "selected annotation creator name  is haha");
            // In field mode the three base buttons are hidden before an action is dispatched. The
            // creator checks below are separate ifs, so a creator that matches several markers
            // triggers each matching action in turn.
            m_Notes.getToolbar().getChildAt(0).setVisibility(View.GONE);
            m_Notes.getToolbar().getChildAt(1).setVisibility(View.GONE);
            m_Notes.getToolbar().getChildAt(2).setVisibility(View.GONE);
            // Only unfilled signature fields, whose creator lacks "edit", trigger toolbar child 0.
            if (selectedAnnotation.getCreator().
                    contains("meltadex_signature_field") && !selectedAnnotation.getCreator().contains("edit")) {

                m_Notes.getToolbar().getChildAt(0).performClick();
            }
            // Text fields open the editor whether or not they are already filled; there is no
            // "edit" check here.
            if (selectedAnnotation.getCreator().
                    contains("meltadex_text_field")) {
                openTheEditActivity(selectedAnnotation);
            }
            if (selectedAnnotation.getCreator().
                    contains("meltadex_dropdown_field") && !selectedAnnotation.getCreator().contains("edit")) {

                // Sets the shared character limit to one character per 5 units of width; for
                // example, width 120 gives 24.
                textLength = (int) ((selectedAnnotation.getRectangle().width()) / 5.f);
                m_Notes.getToolbar().getChildAt(1).performClick();
            }
            if (selectedAnnotation.getCreator().
                    contains("meltadex_initial_field") && !selectedAnnotation.getCreator().contains("edit")) {

                m_Notes.getToolbar().getChildAt(0).performClick();
            }
            // Unfilled checkboxes trigger toolbar child 1, the same slot as dropdowns.
            if (selectedAnnotation.getCreator().
                    contains("meltadex_checkbox_field") && !selectedAnnotation.getCreator().contains("edit")) {

                m_Notes.getToolbar().getChildAt(1).performClick();
            }

            // Radio buttons are handled in this class rather than through the toolbar; the group's
            // annotations are swapped right away.
            if (selectedAnnotation.getCreator().
                    contains("meltadex_radiobutton_field") && !selectedAnnotation.getCreator().contains("edit")) {

                ProcessAfterARadioButtonClicked(selectedAnnotation, selectedAnnotationComponent);

            }

            // Only logs the subtype of a registered field whose name matches; nothing is changed.
            for (String[] ss : fieldList) {
                if (ss[0].compareTo(selectedAnnotation.getName()) == 0) {
                    DebugLog.d(TAG, "Selected annotation is " + selectedAnnotation.getSubtype());
                }
            }
            // Field mode always returns no component, so the base class does not keep a selection
            // for form fields.
            comp = null;
        }
        return comp;
    }

    /**
     * Returns the text before "_meltadex_" in the annotation name, only for TEXT fields; for
     * example, "f12_meltadex_Name" gives "f12". Other field types, names without the marker, or a
     * null annotation or name give null.
     */
    public static String getFieldId(Annotation annotation, ViewDocument.MeltaDexField type) {

        String result = null;
        if (annotation != null) {
            String label = annotation.getName();
            if (label != null) {
                String fieldId = null;
                if (type.equals(ViewDocument.MeltaDexField.TEXT)) {
                    String[] seperated = null;
                    if (label.contains("_meltadex_")) {
                        // The prefix before the first "_meltadex_" is the id. For example,
                        // "_meltadex_Name" gives an empty id, because split keeps the leading
                        // empty piece.
                        seperated = label.split("_meltadex_");
                        fieldId = seperated[0];
                    }
                }
                result = fieldId;
            }
        }

        return result;
    }

    /**
     * Builds the launch extras for the text editor from the annotation name, which has the form
     * id_meltadex_label[_validator_validatorName]. The host activity must be ViewDocument;
     * otherwise the method logs an error and returns.
     */
    private void openTheEditActivity(Annotation annotation) {


        DebugLog.d(TAG, "label = " + annotation.getName() + " name =" + annotation.getContents());

        String label = annotation.getName();
        String fieldText = "";
        Validator validator = null;
        // The cast is checked right away, so a host of any other activity type stops here before
        // parsing anything.
        Activity activity = m_Notes.getActivity();
        ViewDocument mViewDocumentActivity;
        try {
            mViewDocumentActivity = (ViewDocument) activity;
        } catch (ClassCastException e) {
            DebugLog.e(TAG, "MyNotesView's activity is not ViewDocument");
            return;
        }


        if (label != null) {
            DebugLog.d(TAG, "name ==" + label);
            // With "f1_meltadex_Email_validator_email", fieldText becomes "Email" and the validator
            // name is "email".
            String[] seperated = label.split("_meltadex_");

            // Without the marker, split returns the whole label as its only element, and fieldText
            // stays "".
            if (seperated.length > 1) {
                String tmp = seperated[1];
                if (tmp != null && !tmp.contains("_validator_")) {
                    fieldText = tmp;
                }

                // When a validator suffix follows, the text before it becomes the label.
                seperated = tmp.split("_validator_");
                if (seperated.length > 1) {
                    fieldText = seperated[0];
                }
            }

            // The validator is looked up only when "_validator_" occurs exactly once. More
            // occurrences leave validator null, and the editor is sent the serialized null.
            seperated = label.split("_validator_");
            if (seperated.length > 1) {
                if (seperated.length == 2) {
                    String validatorName = seperated[1];
                    validator = Validator.getValidator(mViewDocumentActivity.getValidatorList(), validatorName);
                } else {
                    DebugLog.e(TAG, "text contains _validator_");
                }

            }


        }

        // A non-null content other than "Text" and the field label counts as a user value and is
        // passed unchanged to the editor.
        String name = annotation.getContents();
        if (name != null && !name.equals("Text") && !name.equals(fieldText)) {

        } else {
            // This branch is reached only when the content is null, "Text" or equal to the label,
            // so "Date" here means the label itself is "Date". Without "prefill" in the creator,
            // it is replaced by today's date; with it, "Date" stays.
            if (name != null && name.equals("Date")) {
                if (!annotation.getCreator().contains("prefill")) {
                    if (validator == null) {
                        name = DateUtil.getCurrentDate("MM/dd/yyyy");
                    } else {
                        name = getDateString(validator.getErrorMessage());
                    }

                }
            } else {
                // Placeholder content such as "Text" or the label becomes null, so the editor
                // opens without the placeholder.
                name = null;
            }

        }

        // The rectangle is truncated to int before EditHelp derives the line count, character
        // limit and filled text from it.
        int height = (int) (annotation.getRectangle().height());
        int width = (int) (annotation.getRectangle().width());
        EditHelp mEditHelp = new EditHelp(name, height, width);
        Bundle extras = new Bundle();
        extras.putString("EXTRA_FILLED_CONTENT", mEditHelp.getFilledStr());
        extras.putInt("LINE_NUMBER", mEditHelp.getLineCount());
        extras.putInt("MAX_CHARACTERS", mEditHelp.getMaxCharacters());
        extras.putInt("extra_width", width);
        // The validator travels as a Gson JSON string under "extra_validator" so that the editor
        // activity can rebuild it.
        Gson gson = new Gson();
        String jsonSting = gson.toJson(validator);
        extras.putString("extra_validator", jsonSting);
        mViewDocumentActivity.startTheActivity("GenericEditTextActivity", extras);


    }

    /**
     * Chooses a date format by looking for known phrases in the validator's error message. The
     * first match in the order written wins; no match returns the empty string without reading the
     * date.
     */
    private String getDateString(String errorMessage) {
        String name = "";
        String format = "";
        // For example, a message containing "enter a date formatted DD/MM/YYYY" gives today's date
        // as day/month/year.
        if (errorMessage.contains("enter a date (mm/dd/yyyy)")) {
            format = "MM/dd/yyyy";
        } else if (errorMessage.contains("enter a date formatted DD/MM/YYYY")) {
            format = "dd/MM/yyyy";
        } else if (errorMessage.contains("The month must be capitalized")) {
            format = "MMMM d, yyyy";
        } else if (errorMessage.contains("formatted hh:mm")) {
            format = "hh:mm";
        } else if (errorMessage.contains("mm/dd/yyyy hh:mm")) {
            format = "MM/dd/yyyy hh:mm:ss a";
        }

        if (!format.isEmpty()) {
            name = DateUtil.getCurrentDate(format);
        }
        return name;
    }


    /**
     * The annotation name is split on "_": index 1 is the group id, 2 the radio id and 3 the
     * required flag. For example, "r_g1_b2_true" gives group g1, radio b2, required "true". Names
     * with fewer than four parts throw.
     */
    private void ProcessAfterARadioButtonClicked(Annotation selectedAnnotation, AnnotComponent selectedAnnotationComponent) {
        if (selectedAnnotation != null) {
            String[] split = selectedAnnotation.getName().split("_");
            String groupId;
            String radioId;
            String required;
            String selectedGroupId;
            String selectedRadioId;
            // With no tracked radio annotations, nothing is swapped and the checked map stays as
            // it was.
            if (allRadioAnnotations.size() != 0) {
                selectedGroupId = split[1];
                selectedRadioId = split[2];
                required = split[3];
                // Iterates a snapshot of the copy-on-write list. This allows clicked to remove and
                // re-add entries during the loop without a ConcurrentModificationException.
                for (FreeText mAnnotation : allRadioAnnotations) {
                    if (mAnnotation != null && mAnnotation.getName() != null) {
                        String[] curSplit = mAnnotation.getName().split("_");
                        groupId = curSplit[1];
                        radioId = curSplit[2];
                        Log.d("radio annotaion 2", mAnnotation.getName());
                        Log.d("radio select", groupId + " " + radioId + " " + selectedGroupId + " " + selectedRadioId);
                        // Only annotations in the clicked group change. The required flag is taken
                        // from the clicked annotation's name and applied to every member of the
                        // group.
                        if (groupId.equals(selectedGroupId)) {
                            // Each radio id of a required group is counted once, on the first
                            // click of any radio in that group. For example, a group of three
                            // radios raises the count by 3 at once.
                            if (raidoFilledSet.contains(radioId) == false) {
                                if (required.equals(Boolean.toString(true))) {
                                    raidoFilledSet.add(radioId);
                                    NumOfFulfilledFields += 1;
                                    Log.d("Num1", NumOfFulfilledFields + "");
                                }
                            }
                            // Exactly the clicked radio is redrawn as selected; its group mates
                            // are redrawn as unselected.
                            if (selectedRadioId.equals(radioId)) {
                                clicked(mAnnotation, true);
                            } else {
                                clicked(mAnnotation, false);
                            }

                        }
                    }
                }

                // update the checkedmap
                if (mRadioCheckedMap.containsKey(selectedGroupId)) {
                    // Keeps the checked map in step with the redrawn glyphs: 1 for the clicked
                    // radio id and 0 for the others. flattenAllSelectedRadioButton reads these
                    // values later.
                    RadioButton mRadioButton = mRadioCheckedMap.get(selectedGroupId);
                    List<RadioButtonAttributes> mRadioButtonAttributesList = mRadioButton.getRadioButtonAttributes();
                    for (int i = 0; i < mRadioButtonAttributesList.size(); i++) {
                        RadioButtonAttributes curRadioButtonAttribute = mRadioButtonAttributesList.get(i);
                        if (curRadioButtonAttribute.getRadioId().equals(selectedRadioId)) {
                            curRadioButtonAttribute.setChecked(1);
                        } else {
                            curRadioButtonAttribute.setChecked(0);
                        }
                    }
                } else {
                    Log.e("radiobutton", "checkedmap not contains the key");
                }
            }

        }
    }


    /**
     * Replaces one radio annotation with a new FreeText on the same page, using the same rectangle
     * and name. The result is a filled circle when complete is true and a hollow circle at 0.8 of
     * the font size otherwise.
     */
    private void clicked(FreeText mAnnotation, boolean complete) {
        if (mAnnotation != null && mAnnotation.getName() != null) {
            if (mAnnotation.getPage() != null) {
                RectF rectf = mAnnotation.getRectangle();
                String name = mAnnotation.getName();
                // The creator splits on "_" into parts, with the colour at index 4. For example,
                // "meltadex_radiobutton_field_required_C_X" gives colour C and suffix X at index
                // 5.
                String[] creatorData = mAnnotation.getCreator().split("_");
                String color = creatorData[4];
                String creator = mAnnotation.getCreator();
                float width = rectf.width();
                float height = rectf.height();
                // Required radio creators are rebuilt from the colour and index 5, which drops any
                // parts after them.
                if (mAnnotation.getCreator().contains("meltadex_radiobutton_field_required")) {
                    creator = "meltadex_radiobutton_field_required_" + color + "_" + creatorData[5];
                } else if (mAnnotation.getCreator().contains("meltadex_checkbox_field_optional")) {
                    creator = "meltadex_radiobutton_field_optional_" + color + "_" + creatorData[5];
                }
                PDFPage p = mAnnotation.getPage();
                p.getPageIndex();
                int pageIndex = mAnnotation.getPage().getPageIndex();

            /*Step 1. Remove radio button annotation; */
                DeleteAnnotationWithDistance(mAnnotation, mAnnotation.getPage().getPageIndex());
                // The old object is dropped from tracking before the replacement exists; the add
                // at the end keeps the list pointing at the annotation now on the page.
                allRadioAnnotations.remove(mAnnotation);

                // The font size is derived from the old rectangle's width and height, so the glyph
                // matches the field size.
                float mFontSize = RadioButton.getFontSizeAfterScale(width, height);
                FreeText referenceToAnnotation;
                if (complete) {
                    referenceToAnnotation =
                            AnnotationFactory.createFreeText(String.valueOf(Html.fromHtml("&#9679;")));
                    referenceToAnnotation.setColor(0xE6F1F7);
                    referenceToAnnotation.setAlpha(0x3C);
                    referenceToAnnotation.setBorderColor(Color.parseColor(color));
                    referenceToAnnotation.setFontSize(mFontSize);

                } else {
                    referenceToAnnotation = AnnotationFactory.createFreeText(String.valueOf(Html.fromHtml("&#9711;")));
                    referenceToAnnotation.setColor(0xE6F1F7);
                    referenceToAnnotation.setAlpha(0x3C);
                    referenceToAnnotation.setBorderColor(Color.parseColor(color));
                    referenceToAnnotation.setFontSize(0.8f * mFontSize);
                }

                referenceToAnnotation.setRectangle(rectf);

                referenceToAnnotation.setName(name);
                referenceToAnnotation.setCreator(creator);
                // This alpha is applied after the branch-specific setAlpha calls, so every
                // replacement ends with alpha 0xD4.
                referenceToAnnotation.setAlpha(0xD4);
                referenceToAnnotation.setAlignHorizontal(1);
                referenceToAnnotation.setAlignVertical(1);

                // Without a document, the replacement is not placed on any page, yet it is still
                // added to allRadioAnnotations below.
                if (m_Notes.getDocument() != null) {
                    try {
                        m_Notes.getDocument().getPage(pageIndex).addAnnotation(referenceToAnnotation);
                    } catch (PDFException e) {
                        e.printStackTrace();
                    }
                    m_Notes.invalidate();
                } else {
                    DebugLog.d(TAG, "m_notes.getdocument is null");
                }

                // Re-tracking the replacement lets later clicks in this group find and swap it
                // again.
                allRadioAnnotations.add(referenceToAnnotation);

            }

        } else {
            Log.d("radio select error", "name is null");
        }
    }

    /**
     * Returns the checked state of one radio from mRadioCheckedMap. It gives false when the map is
     * empty, the group is absent or the radio id is not listed.
     */
    private boolean getSelectedStatus(String curGroupId, String curRadioId) {
        // read the state from the checked map
        boolean isSelected = false;
        if (mRadioCheckedMap.isEmpty()) {
            Log.e("radiobutton", "map is null");
        } else {
            if (mRadioCheckedMap.containsKey(curGroupId)) {
                RadioButton mRadioButton = mRadioCheckedMap.get(curGroupId);
                for (RadioButtonAttributes mRadioButtonAttributes : mRadioButton.getRadioButtonAttributes()) {
                    if (mRadioButtonAttributes.getRadioId().equals(curRadioId)) {
                        if (mRadioButtonAttributes.isChecked() == 1) {
                            isSelected = true;

                        } else {
                            isSelected = false;
                        }
                        // Returns at the first attribute with a matching radio id; later
                        // duplicates are never checked.
                        return isSelected;
                    }
                }
            }
            // Reached only when no matching group and radio pair was found; the result stays
            // false.
            Log.e("radiobutton", "map not contains this group id or radio id");
        }

        return isSelected;
    }


    /**
     * Turns radio annotations into final Circle annotations. Groups whose model reports
     * isSelected() false are deleted outright; other groups get filled or hollow circles according
     * to the checked map.
     */
    public void flattenAllSelectedRadioButton() {
        List<FreeText> mRadioAnnotationList = this.getAllRadioAnnotations();
        if (mRadioAnnotationList.isEmpty() == false) {

            // The method iterates the same live list that the loop body shrinks. The copy-on-write
            // snapshot keeps the iteration valid.
            for (FreeText mRadioAnnotation : mRadioAnnotationList) {
                if (mRadioAnnotation != null && mRadioAnnotation.getPage() != null) {
                    // Uses the same "_" layout as the click handling: index 1 is the group and
                    // index 2 the radio.
                    String[] curSplit = mRadioAnnotation.getName().split("_");
                    String curGroupId = curSplit[1];
                    String curRadioId = curSplit[2];
                    // Annotations whose group is missing from the checked map are left in place
                    // and only logged.
                    if (mRadioCheckedMap.containsKey(curGroupId)) {
                        if (mRadioCheckedMap.get(curGroupId).isSelected() == false) {
                            // unselected
                            DeleteAnnotationWithDistance(mRadioAnnotation, mRadioAnnotation.getPage().getPageIndex());
                            allRadioAnnotations.remove(mRadioAnnotation);

                        } else {
                            boolean isComplete = getSelectedStatus(curGroupId, curRadioId);
                            flattenOneRadioButton(mRadioAnnotation, isComplete);
                        }
                    } else {
                        Log.e("RadioButton", "map is null when flatten all selected button");
                    }

                }

            }
        }

    }

    /**
     * Flattens one radio into a Circle inset inside the old rectangle. Unlike clicked, it does not
     * add the new annotation back to allRadioAnnotations, so flattened radios drop out of
     * tracking.
     */
    public void flattenOneRadioButton(FreeText mAnnotation, boolean complete) {
        if (mAnnotation != null && mAnnotation.getName() != null) {
            RectF rectf = mAnnotation.getRectangle();
            String name = mAnnotation.getName();
            String[] creatorData = mAnnotation.getCreator().split("_");
            String color = creatorData[4];
            String creator = mAnnotation.getCreator();
            float width = rectf.width();
            float height = rectf.height();
            float bottom = rectf.bottom;
            float top = rectf.top;
            float left = rectf.left;
            float right = rectf.right;
            float needMinusDistance;
            // The inset on every side is a quarter of the width: realWidth = width × 0.5, inset =
            // realWidth × 0.5. For example, a 40x40 box gives a 20x20 circle, and a 40x60 box
            // gives 20x40.
            float rationWidthVsHeight = 0.5f;
            float realWidth = (float) ((right - left) * rationWidthVsHeight);
            needMinusDistance = (float)((realWidth) * 0.5);
            // The vertical inset also comes from the width, so a box shorter than half its width
            // would end with top below bottom.
            RectF rectf1 = new RectF(left + needMinusDistance, top + needMinusDistance, right - needMinusDistance, bottom - needMinusDistance);
            if (mAnnotation.getCreator().contains("meltadex_radiobutton_field_required")) {
                creator = "meltadex_radiobutton_field_required_" + color + "_" + creatorData[5];
            } else if (mAnnotation.getCreator().contains("meltadex_checkbox_field_optional")) {
                creator = "meltadex_radiobutton_field_optional_" + color + "_" + creatorData[5];
            }
            // The index is read before the removal below, which is then used to add the circle to
            // the same page.
            int pageIndex = mAnnotation.getPage().getPageIndex();

            /*Step 1. Remove radio button annotation; */
            DeleteAnnotationWithDistance(mAnnotation, mAnnotation.getPage().getPageIndex());
            allRadioAnnotations.remove(mAnnotation);

            Circle referenceToAnnotation;
            // Both variants have a black border; a complete radio is filled black and an
            // incomplete one is filled white.
            if (complete) {

                referenceToAnnotation = AnnotationFactory.createCircle("");
                referenceToAnnotation.setColor(0xFF000000);
                referenceToAnnotation.setInternalColor(0xFF000000);
                referenceToAnnotation.setContents(String.valueOf(Html.fromHtml("&#9679;")));


            } else {
                referenceToAnnotation = AnnotationFactory.createCircle("");

                referenceToAnnotation.setColor(0xFF000000);
                referenceToAnnotation.setInternalColor(0xFFFFFFFF);
                referenceToAnnotation.setContents(String.valueOf(Html.fromHtml("&#9711;")));
            }

            // The name is kept on the circle, so code that splits names on "_" can still read
            // group and radio ids from it.
            referenceToAnnotation.setRectangle(rectf1);

            referenceToAnnotation.setName(name);
            referenceToAnnotation.setCreator(creator);


            if (m_Notes.getDocument() != null) {
                try {
                    m_Notes.getDocument().getPage(pageIndex).addAnnotation(referenceToAnnotation);
                } catch (PDFException e) {
                    e.printStackTrace();
                }
                m_Notes.invalidate();
            } else {
                DebugLog.d(TAG, "m_notes.getdocument is null");
            }

        } else {
            Log.d("radio select error", "name is null");
        }
    }


    /**
     * Undoes the toolbar state set by clickAnnotation before the base selection is cleared. The
     * toolbar is hidden in both modes.
     */
    @Override
    public boolean clearAnnotationSelection() {


        // Free mode restores the three base buttons and removes up to three added controls at
        // index 3, checking each time, so a partial set does not throw.
        if (!fieldFlag) {

            m_Notes.getToolbar().getChildAt(0).setVisibility(View.VISIBLE);
            m_Notes.getToolbar().getChildAt(1).setVisibility(View.VISIBLE);
            m_Notes.getToolbar().getChildAt(2).setVisibility(View.VISIBLE);

            if (m_Notes.getToolbar().getChildAt(3) != null) {
                m_Notes.getToolbar().removeViewAt(3);
                if (m_Notes.getToolbar().getChildAt(3) != null)
                    m_Notes.getToolbar().removeViewAt(3);

                if (m_Notes.getToolbar().getChildAt(3) != null) {
                    m_Notes.getToolbar().removeViewAt(3);

                }
            }

        } else {
            // Field mode keeps the base buttons hidden and makes the delete button invisible only
            // if it is attached somewhere.
            m_Notes.getToolbar().getChildAt(0).setVisibility(View.GONE);
            m_Notes.getToolbar().getChildAt(1).setVisibility(View.GONE);
            m_Notes.getToolbar().getChildAt(2).setVisibility(View.GONE);

            if (getDeleteButton().getParent() != null) {
                getDeleteButton().setVisibility(View.INVISIBLE);
            }
        }

        m_Notes.getToolbar().setVisibility(View.GONE);

        // Returns whatever the base class reports for clearing the selection.
        return super.clearAnnotationSelection();


    }

    /**
     * Returns no context menu dialog for any component.
     */
    @Override
    public AnnotContextMenuDialog initAnnotContextDialog(AnnotComponent component) {
        return null;
    }

    /**
     * Starts the base drawing tool; the type checks that follow do nothing.
     */
    @Override
    public void startDrawingTool(AnnotDrawingTool tool) {
        super.startDrawingTool(tool);
        if (tool instanceof TypeWriterDrawingTool) {

        }
        if (tool instanceof AnnotDrawingTool) {

        }
    }

    /**
     * Clears the drawing tool in the base view, then deselects all three insert buttons together.
     */
    @Override
    public void clearDrawingTool() {
        super.clearDrawingTool();
        m_NewSignButton.setSelected(false);
        m_textInsertButton.setSelected(false);
        m_dateInsertButton.setSelected(false);
    }


    /**
     * Empty override, so the base toolbar toggle never runs for this view.
     */
    @Override
    public void showHideToolbar() {
    }

    /**
     * Asks for confirmation before reverting a filled field to its empty placeholder. Nothing
     * changes unless the positive button is pressed; cancel, the negative button and touching
     * outside all dismiss the dialog.
     */
    public void showEditDialog(final Annotation annot) {
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        alert.setTitle("Do you want to Edit this field?");
        alert.setIcon(null);
        alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });

        alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                // TypeWriter fields are sorted by creator: checkbox and dropdown marks are rebuilt
                // here, and any other typewriter text goes on to the text dialog.
                if (annot instanceof TypeWriter) {

                    if (annot.getCreator().contains("meltadex_checkbox_field")) {

                        RectF rectf = annot.getRectangle();
                        String name = annot.getName();
                        // Filled creators carry an extra "edit" part, so the colour is at index 5
                        // and the suffix at 6. For example,
                        // "meltadex_checkbox_field_required_edit_C_X" gives C and X.
                        String[] creatorData = annot.getCreator().split("_");
                        String color = creatorData[5];
                        String creator = "";
                        // The rebuilt creator drops "_edit", which marks the field as unfilled
                        // again; a creator with neither phrase leaves it as the empty string.
                        if (annot.getCreator().contains("meltadex_checkbox_field_required_edit")) {
                            creator = "meltadex_checkbox_field_required_" + color + "_" + creatorData[6];
                        } else if (annot.getCreator().contains("meltadex_checkbox_field_optional_edit")) {
                            creator = "meltadex_checkbox_field_optional_" + color + "_" + creatorData[6];
                        }
                        // The page index is read before the removal so that the placeholder can be
                        // added to the same page.
                        int pageIndex = annot.getPage().getPageIndex();
                        DeleteAnnotationWithDistance(annot, annot.getPage().getPageIndex());
                        FreeText referenceToAnnotation = AnnotationFactory.createFreeText("");
                        // Reverting a required checkbox lowers the fulfilled count by one;
                        // optional ones leave the count unchanged.
                        if (creator.contains("required")) {
                            NumOfFulfilledFields -= 1;
                            referenceToAnnotation.setColor(Color.parseColor(color));

                        } else
                            referenceToAnnotation.setColor(Color.parseColor(color));

                        referenceToAnnotation.setBorderWidth(1);
                        referenceToAnnotation.setBorderStyle('S');
                        referenceToAnnotation.setRectangle(rectf);
                        referenceToAnnotation.setName(name);
                        referenceToAnnotation.setCreator(creator);
                        DebugLog.d(TAG, "creator set is " + creator);

                        referenceToAnnotation.setAlignHorizontal(1);
                        referenceToAnnotation.setAlignVertical(1);

                        if (m_Notes.getDocument() != null) {
                            try {
                                m_Notes.getDocument().getPage(pageIndex).addAnnotation(referenceToAnnotation);
                            } catch (PDFException e) {
                                e.printStackTrace();
                            }
                            m_Notes.invalidate();
                        } else {
                            DebugLog.d(TAG, "m_notes.getdocument is null");
                        }

                    } else if (annot.getCreator().contains("meltadex_dropdown_field")) {
                        // Dropdown names have the form id_meltadex_content_enumData_options. The
                        // rebuilt name keeps the same layout, so the options survive the restore.
                        String[] fullName1 = annot.getName().split("_enumData_");
                        // The first split keeps the options after "_enumData_". The second
                        // separates the id from the displayed content; for example,
                        // "d1_meltadex_Red_enumData_opts" gives id "d1", content "Red" and options
                        // "opts".
                        String[] fullName = fullName1[0].split("_meltadex_");
                        String name = fullName[0];
                        String content = fullName[1];
                        String[] creatorData = annot.getCreator().split("_");
                        String color = creatorData[5];
                        FreeText referenceToAnnotation = AnnotationFactory.createFreeText(content);
                        referenceToAnnotation.setFontSize(5);
                        RectF rectf = annot.getRectangle();
                        String creator = "";
                        // The content becomes the placeholder's text at font size 5, in the field
                        // colour.
                        if (annot.getCreator().contains("meltadex_dropdown_field_required_edit")) {
                            creator = "meltadex_dropdown_field_required_" + color + "_" + creatorData[6];
                            referenceToAnnotation.setColor(Color.parseColor(color));
                        } else if (annot.getCreator().contains("meltadex_dropdown_field_optional_edit")) {
                            creator = "meltadex_dropdown_field_optional_" + color + "_" + creatorData[6];
                            referenceToAnnotation.setColor(Color.parseColor(color));
                        }
                        int pageIndex = annot.getPage().getPageIndex();
                        DeleteAnnotationWithDistance(annot, annot.getPage().getPageIndex());
                        // Required dropdowns lower the fulfilled count only after the old
                        // annotation has been removed.
                        if (creator.contains("required"))
                            NumOfFulfilledFields -= 1;
                        referenceToAnnotation.setBorderWidth(1);
                        referenceToAnnotation.setBorderStyle('S');
                        referenceToAnnotation.setRectangle(rectf);
                        referenceToAnnotation.setName(name + "_meltadex_" + content + "_enumData_" + fullName1[1]);
                        referenceToAnnotation.setCreator(creator);
                        referenceToAnnotation.setAlignHorizontal(1);
                        referenceToAnnotation.setAlignVertical(1);
                        if (m_Notes.getDocument() != null) {
                            try {
                                m_Notes.getDocument().getPage(pageIndex).addAnnotation(referenceToAnnotation);
                            } catch (PDFException e) {
                                e.printStackTrace();
                            }
                            m_Notes.invalidate();
                        } else {
                            DebugLog.d(TAG, "m_notes.getdocument is null");
                        }
                        // After the rebuild, toolbar child 1 is clicked, which opens the dropdown
                        // action again.
                        m_Notes.getToolbar().getChildAt(1).performClick();
                    } else
                        showTypewriterDialog((TypeWriter) annot);
                } else if (annot instanceof Ink ||
                        annot instanceof RubberStamp) {
                    // Ink and RubberStamp fields are reverted directly by showInkDialog without a
                    // further prompt.
                    showInkDialog(annot);
                }

            }
        });

        alert.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });

        // The dialog is shown first, and touching outside it is then set to cancel it.
        Dialog dialog = alert.show();
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Edits the TypeWriter's text, limited to about one character per 5 units of width. Confirming
     * an empty text restores the placeholder named by the part after "_meltadex_" and lowers the
     * required count.
     */
    public void showTypewriterDialog(final TypeWriter annot) {

        // The input starts with the current contents and is capped at one character per 5 units of
        // width; for example, width 120 allows 24 characters.
        final EditText input = new EditText(mContext);
        input.setText(annot.getContents());
        InputFilter[] FilterArray = new InputFilter[1];
        textLength = (int) ((annot.getRectangle().width()) / 5.f);
        FilterArray[0] = new InputFilter.LengthFilter(textLength);
        input.setFilters(FilterArray);
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        alert.setView(input);
        alert.setTitle("Edit your text content:");
        alert.setIcon(null);
        alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Editable value = input.getText();
                if (value == null || value.toString() == null) {
                    annot.setContents(value.toString());
                } else if (value.length() == 0) {
                    String name = annot.getName();
                    // Index 1 must exist, so names without "_meltadex_" throw here.
                    String[] fullName = name.split("_meltadex_");
                    name = fullName[0];
                    String content = fullName[1];
                    String[] creatorData = annot.getCreator().split("_");
                    String color = creatorData[5];
                    FreeText referenceToAnnotation = AnnotationFactory.createFreeText(content);
                    referenceToAnnotation.setFontSize(5);
                    RectF rectf = annot.getRectangle();
                    String creator = "";
                    // As with checkboxes, the filled creator has "edit" at index 4, the colour at
                    // 5 and the suffix at 6, and the rebuilt creator drops "_edit".
                    if (annot.getCreator().contains("meltadex_text_field_required_edit")) {
                        creator = "meltadex_text_field_required_" + color + "_" + creatorData[6];
                        referenceToAnnotation.setColor(Color.parseColor(color));
                    } else if (annot.getCreator().contains("meltadex_text_field_optional_edit")) {
                        creator = "meltadex_text_field_optional_" + color + "_" + creatorData[6];
                        referenceToAnnotation.setColor(Color.parseColor(color));
                    }
                    int pageIndex = annot.getPage().getPageIndex();
                    DeleteAnnotationWithDistance(annot, annot.getPage().getPageIndex());
                    // Only required text fields lower the fulfilled count when emptied.
                    if (creator.contains("required"))
                        NumOfFulfilledFields -= 1;
                    referenceToAnnotation.setBorderWidth(1);
                    referenceToAnnotation.setBorderStyle('S');
                    referenceToAnnotation.setRectangle(rectf);
                    // The name is rebuilt as id_meltadex_content; any "_validator_" suffix in the
                    // old name is not carried over.
                    referenceToAnnotation.setName(name + "_meltadex_" + content);
                    referenceToAnnotation.setCreator(creator);
                    DebugLog.d(TAG, "creator set is " + creator);
                    referenceToAnnotation.setAlignHorizontal(1);
                    referenceToAnnotation.setAlignVertical(1);
                    if (m_Notes.getDocument() != null) {
                        try {
                            m_Notes.getDocument().getPage(pageIndex).addAnnotation(referenceToAnnotation);
                        } catch (PDFException e) {
                            e.printStackTrace();
                        }

                        m_Notes.invalidate();
                    } else {
                        DebugLog.d(TAG, "m_notes.getdocument is null");
                    }
                } else {
                    // Non-empty text updates the same annotation in place, so its name, creator
                    // and fulfilled count stay unchanged.
                    annot.setContents(value.toString());
                    m_Notes.invalidate();
                }
            }
        });

        alert.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });

        Dialog dialog = alert.show();
        dialog.setCanceledOnTouchOutside(true);
    }


    /**
     * Context menu whose entries depend on the runtime class name of the component's annotation.
     */
    class MyAnnotContextMenuDialog extends AnnotContextMenuDialog {

        public MyAnnotContextMenuDialog(QPDFNotesView context, AnnotComponent annotComponent) {
            super(context, annotComponent);

            // Compares against the class name as a string; only annotations whose class name
            // contains that text get the signature menu.
            if (
                    annotComponent.getAnnot().
                            getClass().toString().
                            contains("com.solvalio.android.pdf.annotations.b.fb")) {
                setTitle("Signature Menu");
                removeTvShowComment();
                removeTvProperties();
                getTvDelete().setText("Delete");
            } else {
                setTitle("Text Menu");
                removeTvShowComment();
                getTvDelete().setText("Delete");
                getTvViewProperties().setText("Edit...");
            }
        }
    }

    /**
     * Reverts a filled Ink or RubberStamp signature to its placeholder FreeText without prompting.
     * It reads "Initial" when the creator contains "initial" and "Signature" otherwise.
     */
    private void showInkDialog(Annotation annot) {
        RectF rectf = annot.getRectangle();
        String name = annot.getName();
        int pageIndex = annot.getPage().getPageIndex();
        String creator = annot.getCreator();
        // The filled creator has the colour at index 5 and the suffix at 6; both are reused in the
        // rebuilt creator without "_edit".
        String[] creatorData = annot.getCreator().split("_");
        String color = creatorData[5];
        DeleteAnnotationWithDistance(annot, annot.getPage().getPageIndex());
        // Required fields lower the fulfilled count once, before the placeholder is added.
        if (creator.contains("required"))
            NumOfFulfilledFields -= 1;
        FreeText referenceToAnnotation;
        // The placeholder text and the rebuilt creator both follow the "initial" substring test,
        // so the two always agree.
        if (creator.contains("initial"))
            referenceToAnnotation = AnnotationFactory.createFreeText("Initial");
        else
            referenceToAnnotation = AnnotationFactory.createFreeText("Signature");
        referenceToAnnotation.setBorderWidth(1);
        referenceToAnnotation.setBorderStyle('S');
        referenceToAnnotation.setRectangle(rectf);
        referenceToAnnotation.setName(name);

        // Required and optional fields differ only in the creator word; the colour is set the same
        // way in both branches.
        if (creator.contains("required")) {
            if (creator.contains("initial"))
                referenceToAnnotation.setCreator("meltadex_initial_field_required_" + color + "_" + creatorData[6]);
            else referenceToAnnotation.setCreator("meltadex_signature_field_required_" + color + "_" + creatorData[6]);
            referenceToAnnotation.setColor(Color.parseColor(color));
        } else {
            if (creator.contains("initial"))
                referenceToAnnotation.setCreator("meltadex_initial_field_optional_" + color + "_" + creatorData[6]);
            else
                referenceToAnnotation.setCreator("meltadex_signature_field_optional_" + color + "_" + creatorData[6]);
            referenceToAnnotation.setColor(Color.parseColor(color));
        }
        referenceToAnnotation.setAlignHorizontal(1);
        referenceToAnnotation.setAlignVertical(1);
        if (m_Notes.getDocument() != null) {
            try {
                m_Notes.getDocument().getPage(pageIndex).addAnnotation(referenceToAnnotation);
            } catch (PDFException e) {
                e.printStackTrace();
            }

        } else {
            DebugLog.d(TAG, "m_notes.getdocument is null");
        }
        // After the revert, toolbar child 0 is clicked, which starts the signature or initial
        // action again.
        m_Notes.getToolbar().getChildAt(0).performClick();
    }


    /**
     * Called for events on this view's own document, since both constructors register it.
     */
    @Override
    public void documentChanged(DocumentEvent documentEvent) {
        // Only the event type 8 applies the pending rectangle. For example, left 10, top 20, width
        // 100 and height 30 give RectF(10, 20, 110, 50). The flag is then cleared, so it happens
        // once.
        if (fulfillField && documentEvent.getEventType() == 8) {
            myFieldFulfillAnnotation.setRectangle(new RectF
                    (mFieldLeft, mFieldTop, mFieldLeft + mFieldWidth, mFieldTop + mFieldHeight));
            fulfillField = false;
        }

        // Every document event, whatever its type, asks the host activity to rebuild its options
        // menu.
        m_Notes.getActivity().invalidateOptionsMenu();
    }

    /**
     * Returns the live list itself, so changes made by callers also change the radio state of this
     * view.
     */
    public List<FreeText> getAllRadioAnnotations() {
        return allRadioAnnotations;
    }

    public List<RadioButton> getAllRadioGroup() {
        return mAllRadioGroup;
    }


    /**
     * Returns the live map, which callers use to fill in the group models that the click and
     * flatten code reads.
     */
    public HashMap<String, RadioButton> getRadioCheckedMap() {
        return mRadioCheckedMap;
    }


    /**
     * Minimal mutable Map.Entry. Equality and hashing are not overridden, so two entries with the
     * same key and value are still unequal.
     */
    public static class MyEntry<K, V> implements Map.Entry<K, V> {

        private final K key;
        private V value;

        /**
         * Leaves the value null until setValue is called.
         */
        public MyEntry(K key) {
            this.key = key;
        }

        public MyEntry(K key, V value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public K getKey() {
            return key;
        }

        @Override
        public V getValue() {
            return value;
        }

        /**
         * Returns the previous value, matching the Map.Entry contract.
         */
        @Override
        public V setValue(V value) {
            V old = this.value;
            this.value = value;
            return old;
        }
    }


    /**
     * Compares screen coordinates against the view's on-screen box using strict inequalities, so
     * points on the edge count as outside. For example, a view at (100, 200) that is 50 wide
     * accepts x from 101 to 149 only.
     */
    public static boolean isPointInsideView(float x, float y, View view) {
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        int viewX = location[0];
        int viewY = location[1];
        //point is inside view bounds
        return x > viewX && x < viewX + view.getWidth() &&
                y > viewY && y < viewY + view.getHeight();
    }

    /**
     * Public wrapper around getPageView using a zero-based index.
     */
    public PDFPageView getPageViewByIndex(int pageIndex) {
        return getPageView(pageIndex);
    }

    /**
     * Returns the index of the page under the given screen position, or -1 if none.
     */
    public int getPageIndexByTouchPosition(float x,float y){

        // Stays -1 when there is no document or when no page view contains the point.
        int pageIndex = -1;
        if (m_Notes.getDocument() != null) {
            int count = m_Notes.getDocument().getPageCount();

            // Pages are checked in index order and the first page view containing the point wins.
            for (int i = 0; i < count; i++) {
                PDFPageView pageView = getPageViewByIndex(i);
                boolean inside = isPointInsideView(x, y, pageView);
                if (inside == true) {
                    pageIndex = i;
                    return pageIndex;
                }
            }
        }
        return pageIndex;
    }
}
