package norbevik.www.atdesk.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import norbevik.www.atdesk.R;
import norbevik.www.atdesk.model.bean.HealthBean;

/**
 * One bar per HealthBean with its time below. The img view keeps its full height (given by
 * setHeight); the bar drawn in it is cols / maxCols of that height, the rest being top padding.
 */
public class HealthRecordAdapter extends BaseQuickAdapter<HealthBean, BaseViewHolder> {
    private float maxCols = 1;
    private int height;

    public HealthRecordAdapter(List<HealthBean> data) {
        super(R.layout.item_health_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HealthBean item) {
        ImageView img = helper.getView(R.id.img);
        int bar = (int) (height * item.getCols() / maxCols);
        img.setPadding(0, height - bar, 0, 0);
        // Until setHeight gives the full height no bar is drawn.
        img.setVisibility(height > 0 ? View.VISIBLE : View.INVISIBLE);
        helper.setText(R.id.tv_bar_time, item.getTime());
    }

    /** The largest value, drawn as a full bar. */
    public void setMaxCols(float maxCols) {
        this.maxCols = maxCols;
    }

    /** Height in pixels of a full bar. */
    public void setHeight(int height) {
        this.height = height;
    }
}
