package norbevik.www.atdesk.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import norbevik.www.atdesk.R;
import norbevik.www.atdesk.model.bean.BluetoothBean;

/**
 * Scanned desks for BleActivity: name, MAC and signal (RSSI) per row. The row's connect button
 * is a child click, which BleActivity answers by connecting to that row's device.
 */
public class WltBluetoothAdapter extends BaseQuickAdapter<BluetoothBean, BaseViewHolder> {

    public WltBluetoothAdapter(List<BluetoothBean> data) {
        super(R.layout.item_bluetooth, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BluetoothBean item) {
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_mac, item.getMac())
                .setText(R.id.tv_signal, helper.itemView.getContext().getString(R.string.item_signal, item.getInfo()))
                .addOnClickListener(R.id.connect);
    }
}
