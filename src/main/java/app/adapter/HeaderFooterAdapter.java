/*
 * Abstract RecyclerView adapter base that holds a list of BaseDataBean items plus an optional
 * header view and footer view for subclasses to use.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valtemex.hotnovel.bean.BaseDataBean;

import java.util.ArrayList;
import java.util.List;

public abstract class HeaderFooterAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<BaseDataBean> items;
    public View headerView;
    public View footerView;
    public HeaderFooterAdapter(){
        items = new ArrayList<>();
    }
}
