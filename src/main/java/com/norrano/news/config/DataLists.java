/*
 * Builds fixed display data on each call: a list of city entries with localized names, and two
 * emoji sets (green and white), each given as a drawable list and a matching list of bracketed
 * text tags. Every call returns a new list, so callers may change what they get without affecting
 * later calls. City names come from AppApplication string resources at call time, so they follow
 * the current locale. Within each colour, the picture list and the text list both have twelve
 * entries and are linked only by position.
 */
package com.norrano.news.config;

import com.norrano.news.R;
import com.norrano.news.app.AppApplication;
import com.norrano.news.bean.CityEntity;

import java.util.ArrayList;
import java.util.List;

public class DataLists {

    //城市列表
    public static ArrayList<CityEntity> getCityList() {
        // The third constructor argument is a char. The thirteen entries are created with ids 1 to
        // 13 and those chars in ascending order (A, B, C, C, D, H, H, J, J, S, S, Y, Z), so the
        // list comes out already sorted by that char.
        ArrayList<CityEntity> cityList = new ArrayList<CityEntity>();
        CityEntity city1 = new CityEntity(1, AppApplication.getApp().getString(R.string.hebei), 'A');
        CityEntity city2 = new CityEntity(2, AppApplication.getApp().getString(R.string.qinhuangdao), 'B');
        CityEntity city3 = new CityEntity(3, AppApplication.getApp().getString(R.string.changchun), 'C');
        CityEntity city4 = new CityEntity(4, AppApplication.getApp().getString(R.string.changshan), 'C');
        CityEntity city5 = new CityEntity(5, AppApplication.getApp().getString(R.string.daxing), 'D');
        CityEntity city6 = new CityEntity(6, AppApplication.getApp().getString(R.string.haizhi), 'H');
        CityEntity city7 = new CityEntity(7, AppApplication.getApp().getString(R.string.hadi), 'H');
        CityEntity city8 = new CityEntity(8, AppApplication.getApp().getString(R.string.jingxin), 'J');
        CityEntity city9 = new CityEntity(9, AppApplication.getApp().getString(R.string.jingshen), 'J');
        CityEntity city10 = new CityEntity(10, AppApplication.getApp().getString(R.string.shangdong), 'S');
        CityEntity city11 = new CityEntity(11, AppApplication.getApp().getString(R.string.shangdong2), 'S');
        CityEntity city12 = new CityEntity(12, AppApplication.getApp().getString(R.string.yudao), 'Y');
        CityEntity city13 = new CityEntity(13, AppApplication.getApp().getString(R.string.zhongdao), 'Z');

        // Entries are added in id order, so position i holds id i + 1.
        cityList.add(city1);
        cityList.add(city2);
        cityList.add(city3);
        cityList.add(city4);
        cityList.add(city5);
        cityList.add(city6);
        cityList.add(city7);
        cityList.add(city8);
        cityList.add(city9);
        cityList.add(city10);
        cityList.add(city11);
        cityList.add(city12);
        cityList.add(city13);

        return cityList;
    }

    //绿色表情图片
    public static List<Integer> BQGreenPiclist() {

        // The order is not numeric: img_1, then img_5 to img_12, then img_2 to img_4. Callers see
        // positions, not the numbers in the names.
        List<Integer> BQGreenItem = new ArrayList<Integer>();

        // If these are paired by index with BQGreenTxtList, position 0 here goes with "[微笑]"
        // there. Reordering either list alone changes that pairing.
        BQGreenItem.add(R.drawable.img_1);
        BQGreenItem.add(R.drawable.img_5);
        BQGreenItem.add(R.drawable.img_6);
        BQGreenItem.add(R.drawable.img_7);
        BQGreenItem.add(R.drawable.img_8);
        BQGreenItem.add(R.drawable.img_9);
        BQGreenItem.add(R.drawable.img_10);
        BQGreenItem.add(R.drawable.img_11);
        BQGreenItem.add(R.drawable.img_12);
        BQGreenItem.add(R.drawable.img_2);
        BQGreenItem.add(R.drawable.img_3);
        BQGreenItem.add(R.drawable.img_4);
        return BQGreenItem;
    }

    //白色表情图片
    public static List<Integer> BQWhitePiclist() {

        List<Integer> BQWhiteItem = new ArrayList<Integer>();

        // Same layout as the green set shifted by twelve: img_13, then img_17 to img_24, then
        // img_14 to img_16.
        BQWhiteItem.add(R.drawable.img_13);
        BQWhiteItem.add(R.drawable.img_17);
        BQWhiteItem.add(R.drawable.img_18);
        BQWhiteItem.add(R.drawable.img_19);
        BQWhiteItem.add(R.drawable.img_20);
        BQWhiteItem.add(R.drawable.img_21);
        BQWhiteItem.add(R.drawable.img_22);
        BQWhiteItem.add(R.drawable.img_23);
        BQWhiteItem.add(R.drawable.img_24);
        BQWhiteItem.add(R.drawable.img_14);
        BQWhiteItem.add(R.drawable.img_15);
        BQWhiteItem.add(R.drawable.img_16);
        return BQWhiteItem;
    }

    //绿色表情文字
    public static List<String> BQGreenTxtList() {

        // Twelve tags, each wrapped in square brackets, in the same count as BQGreenPiclist.
        List<String> BQGreenTxtItem = new ArrayList<String>();

        BQGreenTxtItem.add("[微笑]");
        BQGreenTxtItem.add("[抠鼻]");
        BQGreenTxtItem.add("[大笑]");
        BQGreenTxtItem.add("[调皮]");
        BQGreenTxtItem.add("[阴险]");
        BQGreenTxtItem.add("[鼓掌]");
        BQGreenTxtItem.add("[抓狂]");
        BQGreenTxtItem.add("[大哭]");
        BQGreenTxtItem.add("[傲慢]");
        BQGreenTxtItem.add("[鄙视]");
        BQGreenTxtItem.add("[奋斗]");
        BQGreenTxtItem.add("[发怒]");

        return BQGreenTxtItem;

    }

    //白色表情文字
    public static List<String> BQWhiteTxtList() {

        // Twelve tags, each wrapped in square brackets, matching BQWhitePiclist in count.
        List<String> BQWhiteTxtItem = new ArrayList<String>();

        BQWhiteTxtItem.add("[吐]");
        BQWhiteTxtItem.add("[得意]");
        BQWhiteTxtItem.add("[晕]");
        BQWhiteTxtItem.add("[咒骂]");
        BQWhiteTxtItem.add("[闭嘴]");
        BQWhiteTxtItem.add("[睡觉]");
        BQWhiteTxtItem.add("[疑问]");
        BQWhiteTxtItem.add("[流汗]");
        BQWhiteTxtItem.add("[委屈]");
        BQWhiteTxtItem.add("[龇牙]");
        BQWhiteTxtItem.add("[恭喜]");
        BQWhiteTxtItem.add("[撇嘴]");

        return BQWhiteTxtItem;

    }

}
