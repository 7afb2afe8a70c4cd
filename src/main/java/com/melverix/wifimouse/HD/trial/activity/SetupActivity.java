/*
 * Five-step setup guide shown as swipeable pages above a row of indicator dots. onCreate inflates
 * all five page layouts once into pages, and SetupPagerAdapter gives those same View objects to
 * the ViewPager, adding and removing them as the pager asks. One dot is built per page, with the
 * first drawn as selected. A SetupPageChangeListener is attached only after the dots exist.
 */
package com.melverix.wifimouse.HD.trial.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melverix.wifimouse.HD.trial.R;
import com.melverix.wifimouse.HD.trial.util.DisplayUtil;

import java.util.ArrayList;

public class SetupActivity extends Activity {

	private ViewPager pager;
	private LayoutInflater inflater;
	private LinearLayout pageIndicator;
	/**
	 * The pages are inflated with no parent and reused across instantiate and destroy calls. Both
	 * the adapter's count and the number of dots come from this list's size.
	 */
	private ArrayList<View> pages=new ArrayList<View>();
	ImageView[] indicatorDots; 
	SetupPagerAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setup);
		pager=(ViewPager) findViewById(R.id.viewPager);
		inflater=getLayoutInflater();
		pages.add(inflater.inflate(R.layout.setup_step1, null));
		pages.add(inflater.inflate(R.layout.setup_step2, null));
		pages.add(inflater.inflate(R.layout.setup_step3, null));
		pages.add(inflater.inflate(R.layout.setup_step4, null));
		pages.add(inflater.inflate(R.layout.setup_step5, null));

		adapter=new SetupPagerAdapter();
		pager.setAdapter(adapter);
		
		pageIndicator=(LinearLayout) findViewById(R.id.ll_pager_num);
		indicatorDots=new ImageView[pages.size()];
		for(int i=0;i<pages.size();i++){
			ImageView dot=new ImageView(this);
			// Dot size and gaps both derive from this value. For example, if dotSize is 20 px,
			// each dot is 20x20 with a 5 px margin on each side, leaving 10 px between neighbours.
			int dotSize=(int) DisplayUtil.dpToPx(this, 10);
			ViewGroup.LayoutParams dotPar=new ViewGroup.LayoutParams(dotSize,dotSize);
			dot.setLayoutParams(dotPar);
		    indicatorDots[i] = dot;
			if(i==0){
				indicatorDots[i].setBackgroundResource(R.mipmap.ic_setup_focus_sel);
			}else{
				indicatorDots[i].setBackgroundResource(R.mipmap.ic_setup_focus);
			}
		    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(dotSize,dotSize));
		    params.leftMargin=dotSize/4;
		    params.rightMargin=dotSize/4;
		    pageIndicator.addView(dot, params);
			adapter.notifyDataSetChanged();
		}
		pager.setOnPageChangeListener(new SetupPageChangeListener(this));
	}

	class SetupPagerAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager)container).addView(pages.get(position),0);
			// Index 4 is the last of the five pages and holds the exit button. Its listener is set
			// again each time that page is instantiated.
			if(position==4){
				pages.get(position).findViewById(R.id.bt_setup_exit).setOnClickListener(new SetupExitClickListener(this));
			}
			return pages.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView(pages.get(position));
			notifyDataSetChanged();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so an identity check is the match
			// test.
			return view==object;
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
