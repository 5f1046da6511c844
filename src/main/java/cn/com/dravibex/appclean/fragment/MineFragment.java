/*
 * Builds a menu screen in which each row opens something when tapped: the user agreement, contact
 * and share screens each start an activity, and both the version row and the score row call
 * MarketTools.startMarket. All listeners are attached once in onCreateView and launch through the
 * host activity.
 */
package cn.com.dravibex.appclean.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.dravibex.appclean.R;
import cn.com.dravibex.appclean.activity.ContactUsActivity;
import cn.com.dravibex.appclean.activity.ShareMenuActivity;
import cn.com.dravibex.appclean.activity.UserProtocolActivity;
import cn.com.dravibex.appclean.utils.MarketTools;

public class MineFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.activity_mine, container, false);
        view.findViewById(R.id.user_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), UserProtocolActivity.class);
                // Only this row passes an extra: "type" set to "yinsi", which UserProtocolActivity
                // receives.
                intent.putExtra("type", "yinsi");
                getActivity().startActivity(intent);
            }
        });
        view.findViewById(R.id.contactus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ContactUsActivity.class);
                getActivity().startActivity(intent);
            }
        });
        view.findViewById(R.id.shardfriends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ShareMenuActivity.class);
                getActivity().startActivity(intent);
            }
        });
        // The version and score rows behave identically: each tap creates a new MarketTools and
        // calls startMarket with the host activity.
        view.findViewById(R.id.version).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MarketTools().startMarket(getActivity());
            }
        });
        view.findViewById(R.id.score).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MarketTools().startMarket(getActivity());
            }
        });
        return view;
    }
}
