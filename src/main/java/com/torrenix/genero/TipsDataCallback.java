/*
 * Fills the MyTips fee screen from a bill reply. A parsed reply first hides the empty state. With
 * status 1, the electricity, gas and water blocks each show their meter readings, unit rate and
 * total, followed by the total, estate, parking and garbage amounts. Any other status resets every
 * field to zeros and the no-fee text. Exceptions are only printed.
 */
package com.torrenix.genero;

import com.torrenix.data.BillResponse;
import com.torrenix.genero.callback.DataCallback;
import com.torrenix.genero.utils.LogUtils;

import java.util.HashMap;

class TipsDataCallback implements DataCallback {
    TipsDataCallback(MyTips tips) {
        this.tips = tips;
    }

    MyTips tips;

    /**
     * A failed request shows the screen's empty state; the fee views keep whatever they showed
     * before.
     */
    public void onError(Exception exception) {
        tips.showEmptyState(true);
    }

    /**
     * Does nothing; only onError changes the screen on a failed request.
     */
    public void onErrorMessage(Exception exception, String msg) {
    }

    public void onSuccess(Object data) {
        try {
            LogUtils.logError("", "onDataReady object = " + data);
            BillResponse billResponse = new BillResponse(data);
            // A non-numeric status throws before the empty state is hidden, so nothing on screen
            // changes.
            int status = Integer.parseInt(billResponse.getStatus());
            // Any parsed status hides the empty state, including a failure status, which then
            // shows zeroed fields.
            tips.showEmptyState(false);
            if (status == 1) {
                String money = billResponse.getTotal();
                String manageMoney = billResponse.getEstate();
                String rubbishMoney = billResponse.getGarbage();
                String carMoney = billResponse.getParking();
                // 电费
                HashMap<String, String> powerMap = billResponse.getElectricity();
                // A null or empty map resets the block to zeros and the no-fee text. A present map
                // updates only the fields with non-empty values, so a map lacking "rate" keeps the
                // previous unit rate on screen.
                if (powerMap != null && powerMap.size() > 0) {
                    String lastRate = powerMap.get("pre_num");
                    String nowRate = powerMap.get("num");
                    String unitRate = powerMap.get("rate");
                    String totalMoney = powerMap.get("total");
                    // Readings and the unit rate are shown as returned, with no suffix; only the
                    // total gets one.
                    if (!tips.isEmpty(nowRate)) {
                        tips.powerNowRate.setText(nowRate);
                    }
                    if (!tips.isEmpty(lastRate)) {
                        tips.powerLastRate.setText(lastRate);
                    }
                    if (!tips.isEmpty(unitRate)) {
                        tips.powerUnitRate.setText(unitRate);
                    }
                    if (!tips.isEmpty(totalMoney)) {
                        // For example, a total of "35.5" displays as 35.5 followed by the fixed
                        // currency suffix.
                        tips.powerRateMoney.setText(totalMoney + "元");
                    }
                } else {
                    // The literal "0" readings and the no-fee string mark a meter block that has
                    // no data.
                    tips.powerNowRate.setText("0");
                    tips.powerLastRate.setText("0");
                    tips.powerUnitRate.setText("0");
                    tips.powerRateMoney.setText(R.string.tips_no);
                }
                // 燃气费
                HashMap<String, String> gasMap = billResponse.getGas();
                // Same rules as electricity: a missing key keeps the old text, and a null or empty
                // map resets the gas block.
                if (gasMap != null && gasMap.size() > 0) {
                    String lastRate = gasMap.get("pre_num");
                    String nowRate = gasMap.get("num");
                    String unitRate = gasMap.get("rate");
                    String totalMoney = gasMap.get("total");
                    if (!tips.isEmpty(nowRate)) {
                        tips.gasNowRate.setText(nowRate);
                    }
                    if (!tips.isEmpty(lastRate)) {
                        tips.gasLastRate.setText(lastRate);
                    }
                    if (!tips.isEmpty(unitRate)) {
                        tips.gasUnitRate.setText(unitRate);
                    }
                    if (!tips.isEmpty(totalMoney)) {
                        tips.gasRateMoney.setText(totalMoney + "元");
                    }
                } else {
                    tips.gasNowRate.setText("0");
                    tips.gasLastRate.setText("0");
                    tips.gasUnitRate.setText("0");
                    tips.gasRateMoney.setText(R.string.tips_no);
                }

                // 水费
                HashMap<String, String> waterMap = billResponse.getWater();
                // Water follows the same per-field rules as the other two meter blocks.
                if (waterMap != null && waterMap.size() > 0) {
                    String lastRate = waterMap.get("pre_num");
                    String nowRate = waterMap.get("num");
                    String unitRate = waterMap.get("rate");
                    String totalMoney = waterMap.get("total");
                    if (!tips.isEmpty(nowRate)) {
                        tips.waterNowRate.setText(nowRate);
                    }
                    if (!tips.isEmpty(lastRate)) {
                        tips.waterLastRate.setText(lastRate);
                    }
                    if (!tips.isEmpty(unitRate)) {
                        tips.waterUnitRate.setText(unitRate);
                    }
                    if (!tips.isEmpty(totalMoney)) {
                        tips.waterRateMoney.setText(totalMoney + "元");
                    }
                } else {
                    tips.waterNowRate.setText("0");
                    tips.waterLastRate.setText("0");
                    tips.waterUnitRate.setText("0");
                    tips.waterRateMoney.setText(R.string.tips_no);
                }


                // 总费用
                if (!tips.isEmpty(money)) {
                    tips.totalTip.setText(money + "元");
                }else {
                    tips.totalTip.setText(R.string.tips_no);
                }

                // 物业费
                if (!tips.isEmpty(manageMoney)) {
                    tips.tenementMoney.setText(manageMoney + "元");
                }else {
                    tips.tenementMoney.setText(R.string.tips_no);
                }

                // 停车费
                if (!tips.isEmpty(carMoney)) {
                    tips.carMoney.setText(carMoney + "元");
                }else {
                    tips.carMoney.setText(R.string.tips_no);
                }

                // 垃圾费
                if (!tips.isEmpty(rubbishMoney)) {
                    tips.rubbishMoney.setText(rubbishMoney + "元");
                }else {
                    tips.rubbishMoney.setText(R.string.tips_no);
                }
            } else {
                tips.powerNowRate.setText("0");
                tips.powerLastRate.setText("0");
                tips.powerUnitRate.setText("0");
                tips.powerRateMoney.setText(R.string.tips_no);

                tips.gasNowRate.setText("0");
                tips.gasLastRate.setText("0");
                tips.gasUnitRate.setText("0");
                tips.gasRateMoney.setText(R.string.tips_no);

                tips.waterNowRate.setText("0");
                tips.waterLastRate.setText("0");
                tips.waterUnitRate.setText("0");
                tips.waterRateMoney.setText(R.string.tips_no);

                tips.totalTip.setText(R.string.tips_no);
                tips.tenementMoney.setText(R.string.tips_no);
                tips.carMoney.setText(R.string.tips_no);
                tips.rubbishMoney.setText(R.string.tips_no);
            }
        } catch (Exception e) {
            // Exceptions are only printed; fields set before the failure keep their new values.
            e.printStackTrace();
        }
    }
}
