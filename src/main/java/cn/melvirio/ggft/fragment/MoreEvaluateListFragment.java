/*
 * Shows a paged evaluation list for one target id, with type choosing the endpoint and the key.
 * Type 1, which is also the default, loads course evaluations by id; type 2 loads teacher
 * evaluations by teacherId; type 3 loads student evaluations by id. Each page holds 10 items. Each
 * response holds a data array whose first object carries an AvgEvaluate summary and a list. The
 * summary goes to the hosting MoreEvaluateListActivity as three ints, and the list is parsed into
 * EvaluateList items for the base class.
 */
package cn.melvirio.ggft.fragment;

import cn.melvirio.ggft.activity.MoreEvaluateListActivity;
import cn.melvirio.ggft.bean.EvaluateList;
import cn.melvirio.ggft.net.API;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

public class MoreEvaluateListFragment extends EvaluateListFragment {

    /**
     * Set only by the two-argument constructor; the no-argument one leaves 0, which uses the
     * course endpoint and the id key.
     */
    private int type;
    /**
     * Sent as the "id" or "teacherId" parameter; empty by default.
     */
    public String id = "";

    public MoreEvaluateListFragment() {

    }

    public MoreEvaluateListFragment(int type, String id) {
        this.type = type;
        this.id = id;
    }

    @Override
    public String setUrl() {
        // This default covers type 0 and any unknown type, the same as case 1.
        String url = "http://api.example/haowaijiao/app/hwjSysCourse/courseEvaluate";
        switch (type) {
            case 1:
                url = "http://api.example/haowaijiao/app/hwjSysCourse/courseEvaluate";
                break;
            case 2:
                url = "http://api.example/haowaijiao/app/hwjMemberAppoint/TeacherEvaluateInfo";
                break;
            case 3:
                url = "http://api.example/haowaijiao/app/hwjMemberAppoint/evaluateStudent";
                break;
        }
        return url;
    }

    @Override
    public Map<String, String> setParams() {
        // Built with "id" first and replaced for type 2, whose endpoint takes teacherId.
        Map<String, String> params = API.getParams("id", id);
        if (type == 2) {
            params = API.getParams("teacherId", id);
        }
        params.put("pageNo", pageindex + "");
        params.put("pageSize", "10");
        return params;
    }

    @Override
    public List<EvaluateList> filterResponse(String response) {
        List<EvaluateList> data = null;
        if (API.filterJson(response)) {
            try {
                // Only the first element of the data array is read.
                JSONObject dataObject = JSON.parseObject(response).getJSONArray("data").getJSONObject(0);
                JSONObject arrObject = dataObject.getJSONObject("AvgEvaluate");
                // Courses read NY, NR and TL, while teacher and student types read
                // teacher_evaluate1 to 3; getIntValue gives 0 for a missing key. The casts need
                // the host to be MoreEvaluateListActivity, and any other host throws
                // ClassCastException, which is caught below.
                switch (type) {
                    case 1:
                        ((MoreEvaluateListActivity) getActivity()).setEvaluate(arrObject.getIntValue("NY"), arrObject.getIntValue("NR"), arrObject.getIntValue("TL"));
                        break;
                    case 2:
                        ((MoreEvaluateListActivity) getActivity()).setEvaluate(arrObject.getIntValue("teacher_evaluate1"), arrObject.getIntValue("teacher_evaluate2"), arrObject.getIntValue("teacher_evaluate3"));
                        break;
                    case 3:
                        ((MoreEvaluateListActivity) getActivity()).setEvaluate(arrObject.getIntValue("teacher_evaluate1"), arrObject.getIntValue("teacher_evaluate2"), arrObject.getIntValue("teacher_evaluate3"));
                        break;
                }
                JSONArray listArray = dataObject.getJSONArray("list");
                data = JSON.parseArray(listArray.toString(), EvaluateList.class);
            } catch (Exception e) {
                // Any parse, missing-object or cast error is printed and null is returned, the
                // same as a rejected response.
                e.printStackTrace();
            }
        }
        return data;
    }
}
