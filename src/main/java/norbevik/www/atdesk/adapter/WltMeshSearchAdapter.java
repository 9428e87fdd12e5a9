package norbevik.www.atdesk.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import norbevik.www.atdesk.R;
import norbevik.www.atdesk.model.bean.MeshSearchBean;

/**
 * Groups found by RootGroupActivity's scan: the shown mesh name and MAC in contentView, with
 * delete and edit icons. All three are child clicks that RootGroupActivity tells apart by id.
 */
public class WltMeshSearchAdapter extends BaseQuickAdapter<MeshSearchBean, BaseViewHolder> {

    public WltMeshSearchAdapter(List<MeshSearchBean> data) {
        super(R.layout.item_mesh_search, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MeshSearchBean item) {
        helper.setText(R.id.tv_mesh_name, item.getMeshName())
                .setText(R.id.tv_mac, item.getMac())
                .addOnClickListener(R.id.contentView)
                .addOnClickListener(R.id.im_delete)
                .addOnClickListener(R.id.im_edit);
    }
}
