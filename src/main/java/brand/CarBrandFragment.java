package brand;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorravio.app.bdt_common.db.CarBrandVo;
import com.dorravio.app.bdt_common.db.GalraLinListVo;
import com.dorravio.app.sell_truck.R;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.galralin.adapter.CarInfoAdapter;
import app.page.BaseToolbarFragment;
import model.ApiResponse;
import network.DialogJsonCallback;

/**
 * One brand's page of the car-type picker: the brand's cars, loaded the first time its tab is
 * selected. Tapping a car returns it to the picker's caller as "cartypemessage" and closes the
 * picker.
 */
@SuppressLint("ValidFragment")
public class CarBrandFragment extends BaseToolbarFragment {
    public Activity activity;
    public CarBrandVo brand;
    public List<GalraLinListVo> cars = new ArrayList<>();
    public CarInfoAdapter adapter;
    public ListView listView;
    public boolean loaded = false;

    @SuppressLint("ValidFragment")
    public CarBrandFragment(Activity activity, CarBrandVo brand) {
        this.activity = activity;
        this.brand = brand;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_car_brand;
    }

    @Override
    public void initViews(View view) {
        listView = findView(R.id.lv_car_brand);
        // The adapter shares the cars list, so rows that arrived before the view was made show at
        // once.
        adapter = new CarInfoAdapter(activity, cars);
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initEvents() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("cartypemessage", cars.get(position));
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
    }

    /**
     * Called when this brand's tab is selected; the cars are fetched once.
     */
    public void onSelected() {
        if (loaded) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("pageIndex", "0");
        params.put("pageCount", "-1");
        params.put("brandId", brand.getBRAND_ID());
        OkGo.<ApiResponse<List<GalraLinListVo>>>get("https://app.example/app/carsales/loadstorecarlist")
                .params("par", new Gson().toJson(params))
                .execute(new DialogJsonCallback<ApiResponse<List<GalraLinListVo>>>(activity, true) {
                    @Override
                    public void onSuccess(Response<ApiResponse<List<GalraLinListVo>>> response, String msg) {
                        loaded = true;
                        cars.clear();
                        cars.addAll(response.body().data);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }
}
