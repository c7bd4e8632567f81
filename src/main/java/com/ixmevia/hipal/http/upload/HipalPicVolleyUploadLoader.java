/*
 * Concrete PictureUploader that forwards context and title to its base class and keeps its own
 * reference to the context.
 */
package com.ixmevia.hipal.http.upload;

import android.content.Context;

public class HipalPicVolleyUploadLoader extends PictureUploader {
    private Context context2;


    public HipalPicVolleyUploadLoader(Context context, String title) {
        super(context, title);
        context2 = context;
    }

}
