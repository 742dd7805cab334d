/*
 * Row delegate that looks up the style image and mask views once, sets the drawable as the image's
 * background on each bind, and keeps the mask hidden until showMask is called.
 */
package app.recycler;

import com.valtemex.hotnovel.R;
import android.graphics.drawable.Drawable;
import android.view.View;

public class PageStyleViewHolder extends BaseViewDelegate<Drawable> {
    public View imageView;
    public View maskView;

    @Override
    public int getLayoutId() {
        return R.layout.layout_page_style;
    }

    @Override
    public void initViews() {
        imageView = findView(R.id.read_style);
        maskView = findView(R.id.read_mask);
    }

    @Override
    public void bindData(Drawable data, int position) {
        imageView.setBackground(data);
        maskView.setVisibility(View.INVISIBLE);
    }

    public void showMask() {
        maskView.setVisibility(View.VISIBLE);
    }
}
