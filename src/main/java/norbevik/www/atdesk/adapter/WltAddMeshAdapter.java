package norbevik.www.atdesk.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telink.bluetooth.light.ConnectionStatus;

import java.util.List;

import norbevik.www.atdesk.R;
import norbevik.www.atdesk.model.bean.wltDevice;

/**
 * Mesh nodes that AddGroupActivity can put in a group: address and online state, with a check
 * box that keeps the node's chooseOrNo.
 */
public class WltAddMeshAdapter extends BaseQuickAdapter<wltDevice, BaseViewHolder> {

    public WltAddMeshAdapter(List<wltDevice> data) {
        super(R.layout.item_add_mesh, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final wltDevice item) {
        Context context = helper.itemView.getContext();
        helper.setText(R.id.tv_mesh_address, context.getString(R.string.item_mesh_address, item.meshAddress))
                .setText(R.id.tv_status, item.status == null || item.status == ConnectionStatus.OFFLINE
                        ? R.string.item_offline : R.string.item_online)
                .setTextColor(R.id.tv_mesh_address, item.textColor)
                .setTextColor(R.id.tv_status, item.textColor);
        CheckBox check = helper.getView(R.id.cb_choose);
        // The listener of the row's previous item is dropped before the box shows this item.
        check.setOnCheckedChangeListener(null);
        check.setChecked(item.isChooseOrNo());
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setChooseOrNo(isChecked);
            }
        });
    }
}
