package norbevik.www.atdesk.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telink.bluetooth.light.ConnectionStatus;

import java.util.List;

import norbevik.www.atdesk.R;
import norbevik.www.atdesk.model.bean.wltDevice;

/**
 * Mesh nodes: address, online state and height (mm), in the colour updateStatus chose. The send
 * button (RootActivity sends the row's et_send text) and the right icon (RootOperationActivity)
 * are child clicks.
 */
public class WltMeshAdapter extends BaseQuickAdapter<wltDevice, BaseViewHolder> {

    public WltMeshAdapter(List<wltDevice> data) {
        super(R.layout.item_mesh, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, wltDevice item) {
        Context context = helper.itemView.getContext();
        helper.setText(R.id.tv_mesh_address, context.getString(R.string.item_mesh_address, item.meshAddress))
                .setText(R.id.tv_status, item.status == null || item.status == ConnectionStatus.OFFLINE
                        ? R.string.item_offline : R.string.item_online)
                .setText(R.id.tv_height, item.getHeight() + " mm")
                .setTextColor(R.id.tv_mesh_address, item.textColor)
                .setTextColor(R.id.tv_status, item.textColor)
                .addOnClickListener(R.id.send)
                .addOnClickListener(R.id.right);
    }

    public int datasize() {
        return mData.size();
    }
}
