/*
 * A TextView that shows a text either plain or with tajweed spans built by TextFormatter, and that
 * handles taps on clickable spans itself. setContent stores the text, size, typeface and listener,
 * resets the padding offset, and renders once. After every draw, advancePadding paints the layout
 * into a bitmap. If any pixel in its leftmost column differs from the top-left pixel, it raises
 * the left padding, which brings a new layout and draw, until glyphs stop reaching the edge.
 * onTouchEvent maps a touch point to a character offset and fires or selects the span found there.
 */
package com.zalsaro.abc.alqurankids.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zalsaro.abc.alqurankids.widget.TajweedRuleSpan.OnRuleTextListener;

@SuppressLint("ClickableViewAccessibility")
public class LinkifiedTextView extends TextView 
{
 
	private String text;
	private int textSize;
	private Typeface typeface;
	private int paddingOffset;
	private OnRuleTextListener listener;
	
    public LinkifiedTextView(Context context, AttributeSet attributeSet) 
    {
        super(context, attributeSet);
    }
    
    // Keeps shifting the text right while glyphs still touch the left edge
    private void advancePadding()
    {
    	if(getLeftPixelUsage())
    	{
    		// The first detection sets padding 0, since the offset starts at 0, and moves the
    		// offset to 5. Later detections set 5, 10 and so on, one step per draw.
    		setPadding(paddingOffset, 0, 0, 0);
            paddingOffset += 5;
    	}
    }
    
    private void renderPlain()
    {
    	setTextSize(textSize);
    	setTypeface(typeface);
        setText(TextFormatter.formatPlain(text), TextView.BufferType.SPANNABLE);
    }
    
    private void renderTajweed()
    {
    	setTextSize(textSize);
    	setTypeface(typeface);
        setText(TextFormatter.formatTajweed(text, listener), TextView.BufferType.SPANNABLE);
    }

    // Returns true if anything is drawn in the leftmost pixel column of the layout
    private boolean getLeftPixelUsage() 
    {
    	Layout layout = this.getLayout();
        if (layout != null) 
        {
            // A full ARGB bitmap the size of the layout is allocated on each draw that has a
            // layout, and it is recycled on both exits.
            Bitmap bmp = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            layout.draw(canvas);
            // The top-left pixel is taken as the background, so any pixel in column 0 with another
            // color counts as drawn text.
            int backgroundColor = bmp.getPixel(0, 0);
            for (int y = 0; y < bmp.getHeight(); ++y) {
                if (bmp.getPixel(0, y) != backgroundColor) {
                    bmp.recycle();
                    return true;
                }
            }
            bmp.recycle();
        }
        return false;
    }
    
    public void setContent(String text, int textSize, Typeface typeFace, boolean isTajweedMode, OnRuleTextListener listener)
    {
    	this.text = text;
    	this.textSize = textSize;
    	this.typeface = typeFace;
    	// Resetting to zero lets the padding search start over for the new text.
    	this.paddingOffset = 0;
    	this.listener = listener;
    	
    	if(isTajweedMode)
    		renderTajweed();
    	else
    		renderPlain();
    }
    
    @Override
	protected void onDraw(Canvas canvas) 
	{
    	// The text is drawn first, so the padding check looks at the layout that was just shown.
    	super.onDraw(canvas);
    	advancePadding();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (getText() instanceof Spanned) {
            Spannable buffer = (Spannable) getText();

            int action = event.getAction();

            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Turns view coordinates into layout coordinates: subtracting the padding and
                // adding the scroll offset makes the line and offset lookups match the text
                // layout.
                x -= getTotalPaddingLeft();
                y -= getTotalPaddingTop();

                x += getScrollX();
                y += getScrollY();

                Layout layout = getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // With equal start and end, getSpans returns the clickable spans that cover that
                // character offset; only the first one found is used.
                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                if (link.length != 0) {
                    switch (action) {
                        case MotionEvent.ACTION_UP:
                            link[0].onClick(this);
                            return true;
                        // Down only highlights the span's range as a selection; the click itself
                        // fires on the later up event.
                        case MotionEvent.ACTION_DOWN:
                            Selection.setSelection(buffer,
                                    buffer.getSpanStart(link[0]),
                                    buffer.getSpanEnd(link[0]));
                            return true;
                    }
                }
            }
        }
        // Touches that land off any span, and other actions such as move, fall through to the
        // default TextView handling.
        return super.onTouchEvent(event);
    }
}
