/*
 * Turns stored text settings and a position into a PDF typewriter annotation, and reads a saved
 * field annotation back from a per-name .ser file in the app's external tmp directory. Callers
 * fill the text contents, colour, font size, font type and rectangle through the setters first,
 * and the text builders read them all at once. The FIELD case reads through an ObjectInputStream
 * limited to an allow-list of class names, and it prints all of its I/O errors instead of throwing
 * them.
 */
package com.meltadex.android;

import android.graphics.RectF;
import android.os.Environment;

import com.solvalio.android.pdf.annotations.Annotation;
import com.solvalio.android.pdf.annotations.AnnotationFactory;
import com.solvalio.android.pdf.annotations.FreeText;
import com.solvalio.android.pdf.annotations.TypeWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.StreamCorruptedException;
import java.util.Arrays;
import java.util.List;

public class MeltaDexAnnotation {
    public enum FieldType { SIGNATURE, INITIAL, TEXT, CHECKBOX, RADIOBUTTON }
    public enum AnnotationType { SIGNATURE_INK, TEXT, FIELD, SIGNATURE_PHOTO }

    /**
     * Class names the FIELD stream may contain: the field class, its FieldType enum with the Enum
     * superclass that every enum descriptor carries, and Float with its serializable superclass
     * Number for the boxed members. String and primitive members are written without class
     * descriptors, so they need no entry; a new member of any other class type must be listed here
     * or reading fails.
     */
    private static final List<String> FIELD_FILE_CLASSES = Arrays.asList(
            MeltaDexCustomFieldAnnotation.class.getName(), FieldType.class.getName(),
            Enum.class.getName(), Float.class.getName(), Number.class.getName());

    private Float[] mRectangleCoordinates;
    /**
     * Built by setAnnotationRectangle; both text builders read its left and top, so they throw
     * NullPointerException if it was never set.
     */
    private AnnotationRectangle mAnnotationRectangle;
    private String mTextAnnotationContents;
    private TypeWriter mTextAnnotation;
    private FreeText mFreeTextAnnotation;
    private int mTextAnnotationColor;
    private int mTextAnnotationSize;
    private String mTextAnnotationFontType;

    /**
     * SIGNATURE_INK and SIGNATURE_PHOTO build nothing and return null; m_unique_name is read only
     * by the FIELD case, as the file's base name.
     */
    public Annotation CreateAnnotation(AnnotationType annotationtype, String m_unique_name) {
        Annotation mnewAnnotation = null;
        switch (annotationtype){
            case SIGNATURE_INK:
                break;
            case TEXT:
                TypeWriter typeWriter = AnnotationFactory.createTypeWriter(getTextContents());
                typeWriter.setTextColor(getTextColor());
                typeWriter.setFontSize(getTextFontSize());
                typeWriter.setFont(getTextFontType());
                typeWriter.resizeToText();
                // Keeps the width and height that resizeToText produced and moves the box so its
                // top-left is the stored left and top: left 100, top 200 and an 80 by 20 box give
                // RectF(100, 200, 180, 220).
                typeWriter.setRectangle(new RectF(mAnnotationRectangle.getLeft(), mAnnotationRectangle.getTop(), mAnnotationRectangle.getLeft() + typeWriter.getRectangle().width(), mAnnotationRectangle.getTop() + typeWriter.getRectangle().height() ));
                mnewAnnotation = typeWriter;
                break;
            case FIELD:
                FileInputStream fileIn = null;
                try {
                    File tmpDir = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.meltadex.android/signnowdata/tmp/");
                    File serFile = new File(tmpDir, m_unique_name + ".ser");
                    // Both paths are made canonical, so a name whose ".." or separators lead
                    // outside tmpDir is refused: "../x" resolves into the signnowdata directory,
                    // fails the prefix test and ends in the FileNotFoundException handler. The
                    // appended separator also rejects sibling directories whose names only begin
                    // with "tmp".
                    if (!serFile.getCanonicalPath().startsWith(tmpDir.getCanonicalPath() + File.separator)) {
                        throw new FileNotFoundException(serFile.getPath());
                    }
                    fileIn = new FileInputStream(serFile);
                    // Only the classes a saved field annotation is made of are read back.
                    ObjectInputStream in = new ObjectInputStream(fileIn) {
                        @Override
                        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                            // resolveClass runs for every class descriptor in the stream,
                            // superclasses included; any other name stops the read with
                            // InvalidClassException, which the IOException handler catches.
                            if (!FIELD_FILE_CLASSES.contains(desc.getName())) {
                                throw new InvalidClassException(desc.getName(), "not a field annotation class");
                            }
                            return super.resolveClass(desc);
                        }
                    };
                    MeltaDexCustomFieldAnnotation renderannot = (MeltaDexCustomFieldAnnotation) in.readObject();
                    in.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (StreamCorruptedException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    // Still closes the file when the header read or readObject threw before
                    // in.close() was reached.
                    if (fileIn != null) {
                        try {
                            fileIn.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case SIGNATURE_PHOTO:
                break;
        }
        return mnewAnnotation;
    }

    /**
     * Same steps as the TEXT case of CreateAnnotation, returned with the concrete TypeWriter type;
     * the two copies must change together.
     */
    public TypeWriter CreateTextAnnotation() {
        TypeWriter typeWriter = AnnotationFactory.createTypeWriter(getTextContents());
        typeWriter.setTextColor(getTextColor());
        typeWriter.setFontSize(getTextFontSize());
        typeWriter.setFont(getTextFontType());
        typeWriter.resizeToText();
        typeWriter.setRectangle(new RectF(mAnnotationRectangle.getLeft(), mAnnotationRectangle.getTop(), mAnnotationRectangle.getLeft() + typeWriter.getRectangle().width(), mAnnotationRectangle.getTop() + typeWriter.getRectangle().height() ));
        return typeWriter;
    }

    /**
     * Each call builds a new AnnotationRectangle and replaces the previous one, so the builders
     * use whichever was set last.
     */
    public void setAnnotationRectangle(Float[] mValues) {
        mAnnotationRectangle = new AnnotationRectangle(mValues);
    }

    public AnnotationRectangle getAnnotationRectangle() {
        return mAnnotationRectangle;
    }

    public void setTextContents(String mTextContents) {
        mTextAnnotationContents = mTextContents;
    }

    public String getTextContents() {
        return mTextAnnotationContents;
    }

    public void setTextColor(int  mTextColor) {
        mTextAnnotationColor = mTextColor;
    }

    public int getTextColor() {
        return mTextAnnotationColor;
    }

    public void setTextFontSize(int mTextFontSize) {
        mTextAnnotationSize = mTextFontSize;
    }

    public int getTextFontSize() {
        return mTextAnnotationSize;
    }

    public void setTextFontType(String mTextFontType) {
        mTextAnnotationFontType = mTextFontType;
    }

    public String getTextFontType() {
        return mTextAnnotationFontType;
    }
}
