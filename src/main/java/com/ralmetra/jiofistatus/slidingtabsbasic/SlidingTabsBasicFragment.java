/*
 * Shows a three-page tabbed status screen whose pages are filled from response strings passed in
 * the fragment arguments. onCreateView inflates the layout, then onViewCreated connects the
 * ViewPager to SamplePagerAdapter and hands that pager to the SlidingTabLayout. The adapter builds
 * each page on demand: it reads the "respWan", "respLan", "respLte", "respDev" and "respPer"
 * arguments and pulls fields out of them with HttpCall.getValueByID and getXmlTagValue.
 * writeUsageToFile separately appends a line of text to an app-private file.
 */
package com.ralmetra.jiofistatus.slidingtabsbasic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmetra.jiofistatus.R;
import com.ralmetra.jiofistatus.common.view.SlidingTabLayout;

import java.io.FileOutputStream;
import java.text.DecimalFormat;

public class SlidingTabsBasicFragment extends Fragment {

    /**
     * Assigned in onViewCreated; it gets the same ViewPager so that its tabs follow the pager's
     * pages.
     */
    private SlidingTabLayout mSlidingTabLayout;

    private ViewPager mViewPager;

    private static Context context;

    /**
     * Inflates the {@link View} which will be displayed by this {@link Fragment}, from the app's
     * resources.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	// attachToRoot is false because the fragment framework attaches the returned view to the
    	// container itself.
    	return inflater.inflate(R.layout.fragment_sample, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Get the ViewPager and set it's PagerAdapter so that it can display items
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // The adapter's instantiateItem uses getArguments and getActivity, so pages can only be
        // built while the fragment is attached.
        mViewPager.setAdapter(new SamplePagerAdapter());
 
        mSlidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
        mSlidingTabLayout.setViewPager(mViewPager);
    }
    
    //Appends a line of data usage to the usage file
    static final String filename = "dataUsageFile";
    /**
     * Prints at most two fraction digits and drops trailing zeros, so 50.0 prints as "50" and
     * 1.234 as "1.23".
     */
    static final DecimalFormat decimalFormat = new DecimalFormat("#.##");
    /**
     * Appends data plus a newline to the private file "dataUsageFile", creating it if needed. Any
     * failure, including a detached fragment, is only printed and never reaches the caller.
     */
    public void writeUsageToFile(String data) {
    	try {
    		// MODE_APPEND keeps earlier lines, so every call adds one line to the end.
    		FileOutputStream outputStream = getContext().openFileOutput(filename, Context.MODE_APPEND);
    		String write = data+"\n";
    		outputStream.write(write.getBytes());
    		outputStream.close();
    	}catch(Exception e) {
    		e.printStackTrace();
    	}
    }
    
    /**
     * The {@link android.support.v4.view.PagerAdapter} used to display pages in this sample.
     * Each page shows status values parsed from the responses passed in the fragment arguments.
     * The {@link #getPageTitle(int)} method controls what is displayed in the
     * {@link SlidingTabLayout}.
     */
    @SuppressWarnings("rawtypes")
	class SamplePagerAdapter extends PagerAdapter {
        /**
         * @return the number of pages to display
         */
        @Override
        public int getCount() {
            // The pager shows positions 0 to 2 only.
            return 3;
        }

        /**
         * @return true if the value returned from {@link #instantiateItem(ViewGroup, int)} is the
         * same object as the {@link View} added to the {@link ViewPager}.
         */
        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Matches because instantiateItem returns the same View it adds to the container.
            return o == view;
        }

        /**
         * Return the title of the item at {@code position}. This is important as what this method
         * returns is what is displayed in the {@link SlidingTabLayout}.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            // The labels here must line up with the layouts chosen for each position in
            // instantiateItem.
            switch(position){
            case 0:
            	return "Data Usage";
            case 1:
            	return "Device Info";
            case 2:
            	return "Connected Devices";
            case 3:
            	return "LTE Status";
            }
            return null;
        }

        /**
         * Instantiate the {@link View} which should be displayed at {@code position}. Here we
         * inflate a layout from the apps resources and fill its text views from the responses.
         */
        @SuppressLint("ResourceAsColor")
		@Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The first value is only a placeholder; each case below replaces view with a newly
            // inflated page layout.
            View view = getView();
            Bundle arguments = getArguments();
            
            String wanProfile = "";
            String lanProfile = "";
            String iAccessProfile = "";
            String deviceProfile = "";
            String perfProfile = "";
            // Fields are filled only when "respWan" holds non-blank text. The other four responses
            // are copied without checks, and when respWan is missing every page keeps its layout
            // defaults.
            if(arguments != null && arguments.getString("respWan") != null && !arguments.getString("respWan").trim().equals("")) {
            	wanProfile = arguments.getString("respWan");
            	lanProfile = arguments.getString("respLan");
            	iAccessProfile = arguments.getString("respLte");
            	deviceProfile = arguments.getString("respDev");
            	perfProfile = arguments.getString("respPer");
            }
            
            final float scale = getContext().getResources().getDisplayMetrics().density;
            // Converts 140 dp to pixels, rounding to nearest; at density 2.0 this gives (int)
            // 280.5 = 280. It fixes the width of the IP column on the device list page.
            int pixels = (int) (140 * scale + 0.5f);
            
            // Shifts the 0-based position to 1-based case labels: position 0 is the data usage
            // page, 1 device info, 2 connected devices.
            switch((position+1)) {
				case 1: view = getActivity().getLayoutInflater().inflate(R.layout.pager_itemfirst , container, false);
					if(view != null && wanProfile != null && !wanProfile.trim().equals("")) {
						
						TextView dutext = (TextView) view.findViewById(R.id.downloadedText); 
						if(dutext != null)
							dutext.setText(HttpCall.getValueByID(wanProfile, "t_rx"));
						
						dutext = (TextView) view.findViewById(R.id.uploadedText);
						if(dutext != null)
							dutext.setText(HttpCall.getValueByID(wanProfile, "t_tx"));
						
						dutext = (TextView) view.findViewById(R.id.packetLossText);
						if(dutext != null)
							dutext.setText(HttpCall.getValueByID(wanProfile, "plps"));
						
						dutext = (TextView) view.findViewById(R.id.ipText);
						// The wan_ip value may run on into a following "<wan_ipv6" tag, so only
						// the text before that tag is shown. When no such text is present the
						// field keeps its default.
						if(dutext != null && HttpCall.getValueByID(wanProfile, "wan_ip") != null && !HttpCall.getValueByID(wanProfile, "wan_ip").trim().equals("") 
								&& HttpCall.getValueByID(wanProfile, "wan_ip").contains("wan_ipv6")) {
							dutext.setText(HttpCall.getValueByID(wanProfile, "wan_ip").substring(0, HttpCall.getValueByID(wanProfile, "wan_ip").indexOf(
									"<wan_ipv6")));
						}
						dutext = (TextView) view.findViewById(R.id.dnsText);
						// The same trimming as wan_ip, cutting the primary DNS value at the
						// following "<ipv6" tag.
						if (dutext != null && HttpCall.getValueByID(wanProfile, "pri_dns") != null
								&& !HttpCall.getValueByID(wanProfile, "pri_dns").trim().equals("")
								&& HttpCall.getValueByID(wanProfile, "pri_dns").contains("<ipv6")) {
							dutext.setText(HttpCall.getValueByID(wanProfile, "pri_dns").substring(0, HttpCall.getValueByID(wanProfile, "pri_dns").indexOf(
									"<ipv6")));
						}
						dutext = (TextView) view.findViewById(R.id.connectedText);
						// An "attach" value of exactly "1" reads as connected; any other value
						// reads as disconnected.
						if(dutext != null)
							if (HttpCall.getValueByID(iAccessProfile, "attach").equals("1"))
								dutext.setText("connected");
							else
								dutext.setText("disconnected");
						
						dutext = (TextView) view.findViewById(R.id.frequencyText);
						if(dutext != null)
							dutext.setText(HttpCall.getValueByID(iAccessProfile, "freq_info"));
						
						dutext = (TextView) view.findViewById(R.id.dataSinceText);
						if(dutext != null)
							dutext.setText(HttpCall.getValueByID(iAccessProfile, "time"));
						
						dutext = (TextView) view.findViewById(R.id.uplinkText);
						if(dutext != null)
							dutext.setText(HttpCall.getValueByID(perfProfile, "curr_tx"));
						dutext = (TextView) view.findViewById(R.id.downlinkText);
						if(dutext != null)
							dutext.setText(HttpCall.getValueByID(perfProfile, "curr_rx"));
					}
					break;
				case 2: view = getActivity().getLayoutInflater().inflate(R.layout.pager_itemsecond , container, false);
					if(view != null && wanProfile != null && !wanProfile.trim().equals("")) {
						TextView dutext = (TextView) view.findViewById(R.id.batteryText);
						if(dutext != null)
							dutext.setText(HttpCall.getValueByID(deviceProfile, "batt_per"));
						dutext = (TextView) view.findViewById(R.id.imeiText);
						if(dutext != null)
							dutext.setText(HttpCall.getValueByID(deviceProfile, "imei"));
						dutext = (TextView) view.findViewById(R.id.macText);
						if(dutext != null)
							dutext.setText(HttpCall.getValueByID(deviceProfile, "macaddr"));
						dutext = (TextView) view.findViewById(R.id.bandsText);
						if(dutext != null)
							dutext.setText(HttpCall.getValueByID(deviceProfile, "freq"));
						
						//Update CPU max / min, ram max / min
						dutext = (TextView) view.findViewById(R.id.cpuMaxText);
						// The "cpu" value is comma-separated, with index 0 shown as the minimum
						// and index 1 as the maximum. For example "12,85" gives min "12" and max
						// "85".
						if (dutext != null && HttpCall.getValueByID(perfProfile, "cpu").split(",").length > 1)
							dutext.setText(HttpCall.getValueByID(perfProfile, "cpu").split(",")[1]);
						dutext = (TextView) view.findViewById(R.id.cpuMinText);
						if (dutext != null && HttpCall.getValueByID(perfProfile, "cpu").split(",").length > 0)
							dutext.setText(HttpCall.getValueByID(perfProfile, "cpu").split(",")[0]);
						// Read once and reused for both RAM fields. Each part is divided by 1024
						// before formatting.
						String memUse = HttpCall.getValueByID(perfProfile, "mem");
						
						dutext = (TextView) view.findViewById(R.id.ramMaxText);
						if (dutext != null && memUse.split(",").length > 1)
							try {
								
								// Worked example: mem "51200,131072" gives max 131072 / 1024 =
								// "128" and min 51200 / 1024 = "50". A non-numeric part makes
								// Double.valueOf throw, and the field then shows "NA".
								dutext.setText(decimalFormat.format(Double.valueOf(memUse.split(",")[1]).doubleValue() / 1024));
							}catch(Exception e) {
								dutext.setText("NA");
							}
						dutext = (TextView) view.findViewById(R.id.ramMinText);
						if (dutext != null && HttpCall.getValueByID(perfProfile, "mem").split(",").length > 0)
							try {
								dutext.setText(decimalFormat.format(Double.valueOf(memUse.split(",")[0]).doubleValue() / 1024));						
							}catch(Exception e) {
								dutext.setText("NA");
							}
						
					}
					
					break;
				case 3: view = getActivity().getLayoutInflater().inflate(R.layout.pager_itemthird , container, false);
					if(view != null && wanProfile != null && !wanProfile.trim().equals("")) {
						TextView dutext = (TextView) view.findViewById(R.id.deviceCountText); 
						if(dutext != null)
							dutext.setText(HttpCall.getValueByID(lanProfile, "user_cnt"));
						// Splits the user list on each literal "</user>", so each segment holds
						// one user's tags. String.split drops trailing empty pieces, so a closing
						// tag at the end adds no extra row.
						String[] userArray = HttpCall.getValueByID(lanProfile, "<user>").split("\\<\\/user>");
						StringBuffer devList = new StringBuffer();
						
						LinearLayout llayout = (LinearLayout) view.findViewById(R.id.devListLayout);
						for (String user : userArray) {
							// Each user gets its own two-column row from the textvw layout. It is
							// inflated with a null parent and added to devListLayout below.
							LinearLayout tVLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.textvw, null, false);
							// Child 0 of the row shows the user's IP at the fixed pixel width so
							// the column lines up across rows. Child 1 shows the name.
							TextView tv = (TextView) tVLayout.getChildAt(0);
							tv.setText(HttpCall.getXmlTagValue(user, "ip"));
							tv.setWidth(pixels);
							tv.setBackgroundResource(R.drawable.border);
							tv.setTypeface(null,Typeface.BOLD);
							tv = (TextView) tVLayout.getChildAt(1);
							tv.setText(HttpCall.getXmlTagValue(user, "name"));
							tv.setBackgroundResource(R.drawable.border);
							tv.setTypeface(null,Typeface.BOLD);
							llayout.addView(tVLayout);
						}
						dutext = null;
						if(dutext != null)
							dutext.setText(devList.toString());
					}
					
					break;
				// Only reached if getCount returns more than 3; this page is inflated but nothing
				// is filled in.
				case 4: view = getActivity().getLayoutInflater().inflate(R.layout.pager_itemfourth , container, false);
					break;
            }
            
            // Add the newly created View to the ViewPager
            container.addView(view);

            // Return the View
            return view;
        }

        /**
         * Destroy the item from the {@link ViewPager}. In our case this is simply removing the
         * {@link View}.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Frees the page that instantiateItem added when the pager drops it, for example after
            // it scrolls out of the kept range.
            container.removeView((View) object);
        }
    }
}
