/*
 * Plain holder for the running-text style, read through getters only; nothing in the class sets,
 * checks or derives the values, so any range or default comes from whoever fills the fields.
 */
package com.valrira.student.view.polyv.marquee;

/**
 * Style of the running text: the text with its size, colour and alpha, and the optional stroke
 * drawn around it (width, colour, alpha and blur).
 */
public class MarqueeStyle {
    private String text;
    private float textSize;
    private int textColor;
    private int textAlpha;
    private boolean hasStroke;
    private float strokeWidth;
    private int strokeColor;
    private float strokeAlpha;
    private float strokeBlurX;
    private float strokeBlurY;

    public String getText() {
        return text;
    }

    public float getTextSize() {
        return textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextAlpha() {
        return textAlpha;
    }

    public boolean hasStroke() {
        return hasStroke;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeAlpha() {
        return strokeAlpha;
    }

    public float getStrokeBlurX() {
        return strokeBlurX;
    }

    public float getStrokeBlurY() {
        return strokeBlurY;
    }
}
