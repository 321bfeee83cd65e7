/*
 * Caches the entry's name, time and content views, plus the answer block and its three reply
 * fields.
 */
package com.torrenix.genero.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class SuggestViewHolder {
    public TextView content;
    public TextView time;
    public TextView name;
    public LinearLayout answerLayout;
    public TextView answer;
    public TextView replyName;
    public TextView replyTime;
}
