/*
 * TextView that always reports itself focused, so TextView behaviour gated on focus, such as
 * marquee scrolling, stays active while other views hold focus.
 */
package com.torrenix.genero.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class ScrollingTextView extends TextView {

	public ScrollingTextView(Context context) {       
		super(context);    
		} 
	
	public ScrollingTextView(Context context, AttributeSet attrs) {        
		super(context, attrs);    
		} 
	
	public ScrollingTextView(Context context, AttributeSet attrs, int defStyle) {        
		super(context, attrs, defStyle);    
		}   
	
	@Override    
	public boolean isFocused() {        
		return true;    
		}   
	
	/**
	 * Only focus gains are forwarded, so TextView's focus-loss handling never runs; window focus
	 * is handled the same way below.
	 */
	@Override    
	protected void onFocusChanged(boolean focused, int direction,        
     Rect previouslyFocusedRect) {      
     if (focused) { 
       super.onFocusChanged(focused, direction, previouslyFocusedRect); 
       } 
     }   
   
   @Override    
   public void onWindowFocusChanged(boolean focused) {      
     if (focused) { 
    	 super.onWindowFocusChanged(focused); 
       }    
     } 
}
