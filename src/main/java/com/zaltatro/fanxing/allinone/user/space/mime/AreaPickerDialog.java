/*
 * Province and city picker dialog built on two wheels. The constructor parses a raw JSON resource
 * into a province list and a province-to-cities map, then shows province index 2 and its cities.
 * Moving the province wheel rebuilds the city wheel, reset to its first city, and each wheel's
 * adapter tracks the current item for highlighting. getSelectedArea reads the chosen names back,
 * and selectArea positions both wheels from one combined string.
 */
package com.zaltatro.fanxing.allinone.user.space.mime;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.common.widget.wheel.WheelView;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.fanxing2.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**  
 * 地区选择
 */
public class AreaPickerDialog extends ButtonDialog{
	private WheelView provinceWheel;
	private WheelView cityWheel;
	private ArrayList<String> provinces;
	private HashMap<String, ArrayList<String>> cityMap;
	private TextWheelAdapter provinceAdapter;
	private TextWheelAdapter cityAdapter;
	private final int visibleItems = 5;
	protected TextView titleView = null;
	/**
	 * True while the province wheel is being dragged, so intermediate changes skip rebuilding the
	 * city list until scrolling finishes.
	 */
	private boolean scrolling = false;
	private Context context;

	public AreaPickerDialog(Context context) {
		super(context);
		this.context = context;
		// This must come first, because setting the content runs the parent dialogs'
		// onContentChanged checks and button binding, and initViews needs the inflated wheels.
		setContentView(R.layout.area_picker_dialog);
		initViews();
		// The data must load before bindProvinces, which reads the province at index 2 and so
		// needs at least three provinces.
		initData();
		bindProvinces();
	}
    private void initViews() {
        titleView = (TextView) findViewById(R.id.common_dialog_title_text);
        titleView.setText("地区选择");
        provinceWheel = (WheelView) findViewById(R.id.province_wheel);
        cityWheel = (WheelView) findViewById(R.id.city_wheel);
        provinceWheel.setVisibleItems(visibleItems);
        provinceWheel.addChangingListener(new com.zaltatro.android.common.widget.wheel.OnWheelChangedListener() {
			@Override
			public void onChanged(com.zaltatro.android.common.widget.wheel.WheelView wheel, int oldValue,
					int newValue) {
				// The highlight follows every step, but the city rebuild waits while a drag is in
				// progress.
				updateWheelSelection(wheel);
				if (scrolling) {
					return;
				}
				int select = ((TextWheelAdapter) wheel.getViewAdapter()).getItemIndex(newValue);
				updateCities(provinces.get(select));
			}
		});
		
		provinceWheel.addScrollingListener(new com.zaltatro.android.common.widget.wheel.OnWheelScrollListener() {
			@Override
			public void onScrollingFinished(com.zaltatro.android.common.widget.wheel.WheelView wheel) {
				scrolling = false;
				updateWheelSelection(wheel);
				// One rebuild after a drag ends, using the wheel's final position.
				int select = ((TextWheelAdapter) wheel.getViewAdapter()).getItemIndex(provinceWheel.getCurrentItem());
				updateCities(provinces.get(select));
			}

			@Override
			public void onScrollingStarted(com.zaltatro.android.common.widget.wheel.WheelView amniosWheel) {
				scrolling = true;
			}
		});
		cityWheel.addChangingListener(new com.zaltatro.android.common.widget.wheel.OnWheelChangedListener() {
			@Override
			public void onChanged(com.zaltatro.android.common.widget.wheel.WheelView wheel, int oldValue,
					int newValue) {
				updateWheelSelection(wheel);
			}
		});
		cityWheel.addScrollingListener(new com.zaltatro.android.common.widget.wheel.OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(com.zaltatro.android.common.widget.wheel.WheelView amniosWheel) {
			}
			@Override
			public void onScrollingFinished(com.zaltatro.android.common.widget.wheel.WheelView wheel) {
				updateWheelSelection(wheel);
			}
		});
    }
	/**
	 * Marks the wheel's current item as selected in its adapter and redraws, so the highlight
	 * color and size falloff move with the wheel.
	 */
	private void updateWheelSelection(com.zaltatro.android.common.widget.wheel.WheelView wheel) {
		TextWheelAdapter adapter = (TextWheelAdapter) wheel.getViewAdapter();
		adapter.setSelectedIndex(adapter.getItemIndex(wheel.getCurrentItem()));
		wheel.invalidateWheel(false);
	}


	private void initData() {
		provinces = new ArrayList<String>();
		cityMap = new HashMap<String, ArrayList<String>>();
		loadAreaData();
	}

	private void bindProvinces() {
		provinceAdapter = new TextWheelAdapter(getContext(), provinces);
		provinceAdapter.setSelectedIndex(2);
		provinceWheel.setViewAdapter(provinceAdapter);
		provinceWheel.setCurrentItem(2);
		updateCities(provinces.get(2));
	}

	/**
	 * Expects each entry to be an object with a province string and a city string array; on a JSON
	 * error the entries read so far stay and the rest are dropped after logging.
	 */
	private void loadAreaData() {
		String areadata = SystemUtils.readResourceText(context, R.raw.area_data, "UTF-8");
		try {
			JSONArray areaarray = new JSONArray(areadata);
			for (int i = 0; i < areaarray.length(); i++) {
				JSONObject provinceObj = areaarray.getJSONObject(i);
				String province = provinceObj.getString("province");
				provinces.add(province);
				JSONArray cities = provinceObj.getJSONArray("city");
				ArrayList<String> citylist = new ArrayList<String>();
				for (int j = 0; j < cities.length(); j++) {
					String city = cities.getString(j);
					citylist.add(city);
				}
				cityMap.put(province, citylist);
			}
		} catch (JSONException e) {
			LogUtils.e(e);
		}
	}
	
	public void setOkClickListener(android.view.View.OnClickListener okClickListener){
		this.okClickListener = okClickListener;
	}
	
	/**
	 * Replaces the city adapter rather than updating it, so the city wheel restarts at its first
	 * entry; the province needs an entry in cityMap.
	 */
	private void updateCities(String province) {
		cityAdapter = new TextWheelAdapter(getContext(), cityMap.get(province));
		cityAdapter.setSelectedIndex(0);
		cityWheel.setViewAdapter(cityAdapter);
		cityWheel.setCurrentItem(0);
	}
	
	/**
	 * Returns province then city; if a lookup throws, the error is logged and any unfilled slot
	 * stays null.
	 */
	public String[] getSelectedArea() {
		String[] result = new String[2];
		try {
			result[0] = provinces.get(provinceAdapter
					.getItemIndex(provinceWheel.getCurrentItem()));
			result[1] = cityMap
					.get(result[0])
					.get(cityAdapter.getItemIndex(cityWheel
							.getCurrentItem()));
		} catch (Exception e) {
			LogUtils.e(e);
		}
		return result;
	}

	/**
	 * Picks the first province that prefixes target, then the first of its cities that ends
	 * target. For example, with province A holding cities X and Y, target AY selects A with city
	 * index 1. No province match leaves both indices at 0, and no city match leaves the city at 0.
	 */
	public void selectArea(String target) {
		if(StringUtils.isEmpty(target)){
			return;
		}
		int provinceIndex = 0, cityIndex = 0;
		for (int i = 0; i < provinces.size(); i++) {
			if (target.startsWith(provinces.get(i))) {
				for (int j = 0; j < cityMap.get(provinces.get(i)).size(); j++) {
					if (target.endsWith(cityMap.get(provinces.get(i)).get(j))) {
						cityIndex = j;
						break;
					}
				}
				provinceIndex = i;
				break;
			}
		}
		setSelectedPosition(provinceIndex, cityIndex);
	}

	private void setSelectedPosition(int provinceIndex, int cityIndex) {
		provinceAdapter.setSelectedIndex(provinceIndex);
		provinceWheel.setCurrentItem(provinceIndex);
		// updateCities resets the city wheel to its first item with a new adapter, so the city
		// selection has to be applied after it.
		updateCities(provinces.get(provinceIndex));
		cityAdapter.setSelectedIndex(cityIndex);
		cityWheel.setCurrentItem(cityIndex);
	}
}
