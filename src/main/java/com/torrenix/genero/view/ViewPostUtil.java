/*
 * Runs a runnable on the next animation frame from Jelly Bean on; older versions post it after 16
 * ms, about one frame at 60 fps.
 */
package com.torrenix.genero.view;

import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.View;

public class ViewPostUtil {
	
	public static void postOnAnimation(View view,Runnable runnable){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			ViewCompat.postOnAnimation(view, runnable);
        }else{
        	view.postDelayed(runnable, 16);
        }
	}
}
