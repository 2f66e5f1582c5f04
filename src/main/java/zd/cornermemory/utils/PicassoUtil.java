package zd.cornermemory.utils;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import zd.cornermemory.R;

public class PicassoUtil {


    /**
     * use picasso to show picture
     * @param mContext the context used by picasso
     * @param url the local file path of the picture
     * @param photoView the imageview used to display the picture
     * */
    public static void showPicture(Context mContext, String url, ImageView photoView){
        url="file://"+url;
        Picasso.with(mContext).load(url).placeholder(R.mipmap.loading).error(R.mipmap.image_error).into(photoView);
    }
}
