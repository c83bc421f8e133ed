/*
 * Builds a tabbed screen of eight article-list fragments and opens it on the tab whose index
 * arrives in the launching intent. The titles array and fragment list are matched by position and
 * handed to a pager adapter. The pager and TabLayout are wired both ways, so swiping and tapping
 * stay in step. The only click handled is the back button, which closes the activity.
 */
package com.mivivik.cordova.ui.activity.art;

import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mivivik.cordova.R;
import com.mivivik.cordova.base.BaseActivity;
import com.mivivik.cordova.ui.adapter.MyFragmentPagerAdapter;
import com.mivivik.cordova.ui.fragment.allart.ArtAllFragment;
import com.mivivik.cordova.ui.fragment.allart.ArtAttitudeFragment;
import com.mivivik.cordova.ui.fragment.allart.ArtBrandFragment;
import com.mivivik.cordova.ui.fragment.allart.ArtCommonFragment;
import com.mivivik.cordova.ui.fragment.allart.ArtMessageFragment;
import com.mivivik.cordova.ui.fragment.allart.ArtPing2Fragment;
import com.mivivik.cordova.ui.fragment.allart.ArtSceneFragment;
import com.mivivik.cordova.ui.fragment.allart.ArtTopCargoFragment;

import java.util.ArrayList;

public class AllArticleActivity extends BaseActivity {

    /**
     * Tab labels in the same order as the fragments added in initView; index i names
     * fragmentList.get(i), so both lists must be edited together.
     */
    private String[] titles = {
            "全部",
            "Ping²it",
            "同款",
            "尖儿货",
            "场景",
            "BRAND",
            "态度",
            "MESSAGE"
    };
    private ViewPager allArtPager;
    private ArrayList<Fragment> fragmentList;


    /**
     * Start tab index, read once in initView; valid values are 0 to 7, one per entry in titles.
     */
    private int articleClass;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.layout_activity_allart);
    }

    @Override
    protected void initView() {

        // The launching intent must carry extras; a missing "articleClass" key yields 0, which
        // opens the first tab.
        articleClass = this.getIntent().getExtras().getInt("articleClass");

        allArtPager = (ViewPager) findViewById(R.id.all_art_pager);

        final TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        // Insertion order fixes the page index of each fragment and must match titles, e.g. index
        // 3 is ArtTopCargoFragment under the fourth title.
        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(new ArtAllFragment());
        fragmentList.add(new ArtPing2Fragment());
        fragmentList.add(new ArtCommonFragment());
        fragmentList.add(new ArtTopCargoFragment());
        fragmentList.add(new ArtSceneFragment());
        fragmentList.add(new ArtBrandFragment());
        fragmentList.add(new ArtAttitudeFragment());
        fragmentList.add(new ArtMessageFragment());

        allArtPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList, titles));
        // Pager-to-tab listener so swiping moves the tab indicator; setupWithViewPager below then
        // builds the tabs from the adapter's titles.
        allArtPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setupWithViewPager(allArtPager);
        // Done after the tabs exist so the pager opens on the requested page.
        allArtPager.setCurrentItem(articleClass);

        // Selects the same tab again on a later main-thread pass, 10 ms on, after the setup above
        // has run; articleClass must be a valid tab index here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tabLayout.getTabAt(articleClass).select();
            }
        }, 10);


        // The activity itself is the listener; the allart_back case in onClickEvent handles the
        // tap.
        findViewById(R.id.allart_back).setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {

        switch (v.getId()) {
            case R.id.allart_back:
                finish();
                break;
        }
    }
}
