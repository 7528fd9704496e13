/*
 * Maps type numbers given as strings to image ids by their position in three fixed arrays, with a
 * fallback id for anything out of range.
 */
package com.example.kstxservice.viewutils;

import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

/**
 * 祠堂贡品图片：贡品类型(type 1-12)对应列表图与供奉后的图，供奉位置(1花瓶 2蜡烛 3香炉 4果盘 5火盆 6长明灯)对应未供奉时的动图
 */
public class AncestralTributeUtil {
    //1水果 2糕点 3菊花 4百合 5清香 6高香 7红烛 8福烛 9纸钱 10元宝 11长明灯 12莲花灯
    private static final int[] TRIBUTE = {R.drawable.tribute_fruit, R.drawable.tribute_cake, R.drawable.tribute_chrysanthemum,
            R.drawable.tribute_lily, R.drawable.tribute_incense, R.drawable.tribute_high_incense, R.drawable.tribute_red_candle,
            R.drawable.tribute_lucky_candle, R.drawable.tribute_paper_money, R.drawable.tribute_ingot, R.drawable.tribute_lamp,
            R.drawable.tribute_lotus_lamp};
    /**
     * Same order as TRIBUTE: entry i is the image for type i + 1 once it has been offered.
     */
    private static final int[] TRIBUTE_HAD = {R.drawable.tribute_had_fruit, R.drawable.tribute_had_cake,
            R.drawable.tribute_had_chrysanthemum, R.drawable.tribute_had_lily, R.drawable.tribute_had_incense,
            R.drawable.tribute_had_high_incense, R.drawable.tribute_had_red_candle, R.drawable.tribute_had_lucky_candle,
            R.drawable.tribute_had_paper_money, R.drawable.tribute_had_ingot, R.drawable.tribute_had_lamp,
            R.drawable.tribute_had_lotus_lamp};
    /**
     * Indexed by place type rather than tribute type, so entry i belongs to place i + 1.
     */
    private static final int[] TRIBUTE_NO_HAD = {R.drawable.tribute_no_vase, R.drawable.tribute_no_candle,
            R.drawable.tribute_no_censer, R.drawable.tribute_no_plate, R.drawable.tribute_no_brazier,
            R.drawable.tribute_no_night_light};

    public static int getResTriButeByType(String type) {
        return get(TRIBUTE, type, R.drawable.ancestral_hall);
    }

    public static int getResTriButeHadByType(String type) {
        // Types out of range fall back to tribute_no_plate, not to ancestral_hall as the list
        // lookup does.
        return get(TRIBUTE_HAD, type, R.drawable.tribute_no_plate);
    }

    public static int getResTriButeNoHadByType(String placeType) {
        return get(TRIBUTE_NO_HAD, placeType, R.drawable.tribute_no_plate);
    }

    private static int get(int[] res, String type, int def) {
        // Types are 1-based: 3 gives index 2, the third entry, while 0 or 13 falls outside the
        // array and returns def.
        int i = StrUtil.getZeroInt(type) - 1;
        return i >= 0 && i < res.length ? res[i] : def;
    }
}
