/*
 * Builds a fixed grid of three service shortcuts and opens a detail screen for the tapped one.
 * initData combines three parallel arrays (image resource, URL, title) into ServiceEntity objects
 * and gives that list to a ServiceListAdapter on the bound GridView. The click listener passes the
 * entity at the clicked position to ServiceDetailActivity as a serialized extra. The same
 * mServiceList backs both the adapter and the click lookup, so grid positions map directly to list
 * indexes.
 */
package com.neusoft.app.xjsdaily.phone.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.activity.ServiceDetailActivity;
import com.neusoft.app.xjsdaily.phone.adapter.ServiceListAdapter;
import com.neusoft.app.xjsdaily.phone.entity.ServiceEntity;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class ServiceFragment extends BaseFragment {
    private static String TAG = ServiceFragment.class.getName();

    private Activity aty;

    @BindView(id = R.id.service_gridview)
    private GridView mServiceGridView;

    private ServiceListAdapter serviceListAdapter;
    private List<ServiceEntity> mServiceList = null;

    /**
     * The three arrays are read by the same index. The loop bound comes from this one, so the URL
     * and title arrays need at least as many entries or initData throws
     * ArrayIndexOutOfBoundsException.
     */
    private Integer mServiceImageIds[] = {
            R.drawable.jiakao,
            R.drawable.kuaidi,
            R.drawable.hangban
    };

    private String mServiceUrls[] = {
            "http://h5.mediadreamworks.net/dl_mnks/index.php",
            "http://m.kuaidi100.com/",
            "http://touch.qunar.com/h5/flight/?from=timeline&isappinstalled=1"
    };

    private String mServiceTitles[] = {
            "模拟驾考",
            "快递查询",
            "航班查询"
    };

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        return inflater.inflate(R.layout.service_layout, null);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        aty = getActivity();
    }

    @Override
    protected void initData() {
        aty = getActivity();// initData 先于 initWidget 执行
        mServiceList = null;
        mServiceList = new ArrayList<ServiceEntity>();
        // i runs 0, 1, 2 here, so the entities are created in array order, and the grid shows them
        // in that order.
        for(int i = 0;i < mServiceImageIds.length;i++){
            ServiceEntity serviceEntity = new ServiceEntity();
            serviceEntity.setServiceImageResID(mServiceImageIds[i]);
            serviceEntity.setServiceUrl(mServiceUrls[i]);
            serviceEntity.setServiceTitle(mServiceTitles[i]);
            mServiceList.add(serviceEntity);
        }
        serviceListAdapter = new ServiceListAdapter(aty, mServiceList);
        mServiceGridView.setOnItemClickListener(new DetailListItemClickListener());
        mServiceGridView.setAdapter(serviceListAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private class DetailListItemClickListener implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(aty, ServiceDetailActivity.class);
            Bundle mBundle = new Bundle();
            // The key is the simple class name, "ServiceEntity", so the receiving activity must
            // read the extra under that same key. ServiceEntity must be Serializable for this call
            // to compile. position indexes mServiceList, the list the adapter was built from.
            mBundle.putSerializable(ServiceEntity.class.getSimpleName(), mServiceList.get(position));
            intent.putExtras(mBundle);
            startActivity(intent);
            // This is applied right after startActivity, so the new screen slides in from the
            // right and this one leaves to the left.
            aty.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }
}
