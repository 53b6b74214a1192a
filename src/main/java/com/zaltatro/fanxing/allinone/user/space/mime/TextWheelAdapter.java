/*
 * Wheel adapter over a string list that styles each item by its distance from the selected index.
 * The selected item gets the skin highlight color, and text size shrinks from 20dp by 2dp per step
 * down to a 16dp floor. Item positions map to list indices one to one.
 */
package com.zaltatro.fanxing.allinone.user.space.mime;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;

import com.zaltatro.common.skinpro.color.SkinColorKey;
import com.zaltatro.common.skinpro.manager.SkinColorManager;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.fanxing2.R;

import java.util.ArrayList;

/**
 * Text adapter.
 */
public class TextWheelAdapter extends AbstractWheelTextAdapter {
    // Text settings
    private final int textSizeStep;
    private final int maxTextSize;
    private final int minTextSize;
    
    // Items
    ArrayList<String> items;
    LayoutInflater inflater;
    /**
     * Starts at 1 until setSelectedIndex is called.
     */
    private int selectedIndex=1;
    Context context;

    /**
     * Constructor
     */
    public TextWheelAdapter(Context context,  ArrayList<String> items) {
        super(context, R.layout.wheel_text_item, 0);
		setItemTextResource(R.id.wheel_item_text);
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        maxTextSize = SystemUtils.dip2px(context, 20);
        minTextSize = SystemUtils.dip2px(context, 16);
        textSizeStep = SystemUtils.dip2px(context, 2);
    }

    @Override
    public int getItemsCount() {
        // items must be non-null, because its size is read directly.
        return items.size();
    }
    @Override
    protected CharSequence getItemText(int index) {
           String text = items.get(getItemIndex(index));
           SpannableString spanString = new SpannableString(text);
           if(getItemIndex(index) == selectedIndex){
        	   spanString.setSpan(new ForegroundColorSpan(SkinColorManager.getInstance().getColor(SkinColorKey.HIGHLIGHT)), 0, text.length(),
        			   Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
           }
           // Size is max(20dp - 2dp * distance, 16dp): distance 0 gives 20dp, 1 gives 18dp, and 2
           // or more gives 16dp.
           spanString.setSpan(new AbsoluteSizeSpan(Math.max(maxTextSize - textSizeStep
        			* Math.abs(index - selectedIndex), minTextSize)), 0, text.length(),
        			Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
          return spanString;
    }
    
    /**
     * 设置选中项
     * @param index
     */
	public void setSelectedIndex(int index){
		selectedIndex = index;
	}
    
	/**
	 * Identity mapping, but callers still route wheel positions through it before indexing the
	 * list.
	 */
	public int getItemIndex(int index){
		return index;
		
	}
}
