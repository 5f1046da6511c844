/*
 * Builds one grid cell for a product JSON object. It inflates the item layout, fills a ViewHolder
 * with its views, sets the name and loads "picUrl" through Glide. The status text depends on how
 * long ago the last exchange recorded in the app preferences happened.
 */
package cn.com.dravibex.appclean.utils;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dravibex.appclean.MyApplication;
import cn.com.dravibex.appclean.R;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class GridViewUtils {

	static class ViewHolder{ 
		 ImageView imageView; 
		 ImageView ic_video; 
		 TextView name;
		 TextView priceB;
		 TextView priceDefault;
		 TextView productStatus;
		}

	public static View getGoodGridView(Context context,
			View convertView,ViewGroup parent,JSONObject jObject,Map<String, JSONObject> goodIds,Map<String, JSONObject> goodList){
		ViewHolder holder = new ViewHolder();
		// A fresh view is inflated on each call, so the passed convertView is replaced, not
		// reused. The holder is kept as the tag, but priceB and priceDefault are never assigned.
		convertView = LayoutInflater.from(context).inflate(R.layout.gridview_item, parent,false);
		convertView.setTag(holder);
		
		holder.name = (TextView) convertView.findViewById(R.id.text);
		holder.ic_video = (ImageView) convertView.findViewById(R.id.ic_video);
		holder.imageView = (ImageView) convertView.findViewById(R.id.product_img);
		holder.productStatus = (TextView) convertView.findViewById(R.id.product_status);
		
		// Under five minutes (300 000 ms) since the last exchange, the cell shows a wait message
		// and hides the video icon; from five minutes on it shows the free-claim text and the
		// icon. For example, 120 000 ms elapsed shows the wait message.
		if((System.currentTimeMillis()-MyApplication.getApplication().getMyPreference().getLastExchangeTime()) <  TimeUnit.MINUTES.toMillis(5)){
			holder.productStatus.setText("5分钟后领取");
			holder.ic_video.setVisibility(View.GONE);
		}else{
			holder.ic_video.setVisibility(View.VISIBLE);
			holder.productStatus.setText("免费领");
		}
		// getString returns null for a missing key, and the name text is then left blank.
		holder.name.setText(jObject.getString("name"));
		Glide.with(convertView)
		.load(jObject.getString("picUrl"))
		.into(holder.imageView);
		
		return convertView;
	}
	
	public static void onItemClick2GoodDetail(final Context context,final Handler handler,final
			JSONObject jobj){
	}
}
