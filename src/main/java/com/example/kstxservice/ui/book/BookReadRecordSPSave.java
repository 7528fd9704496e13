/*
 * Keeps each e-book's reading progress as a string in a private SharedPreferences file, under the
 * key "bookid" plus the book key. One shared instance, bound to the application context, is handed
 * out by createConfig. getBookRecord splits the stored value on commas and always returns at least
 * two elements, with "0.00" as the default second one.
 */
package com.example.kstxservice.ui.book;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.kstxservice.utils.StrUtil;

/**
 *  记录各个电子书阅读的进度
 */
public class BookReadRecordSPSave {

    public static String EBOOKREADRECORD = "ebook_read_record";
    private Context mContext ;
    private SharedPreferences sp;
    private static BookReadRecordSPSave bookReadRecordSPSave ;


    /**
     * commit writes synchronously. getBookRecord reads this value back by splitting it on commas.
     */
    public void saveSPString(String saveKey , String saveValue){
        sp.edit().putString("bookid"+saveKey, saveValue).commit() ;
    }

    /**
     *  是否存在该书的阅读记录
     * @param key
     * @return
     */
    public boolean bookHadRecord(String key){
        String result =  sp.getString("bookid"+key, "") ;

        return !StrUtil.isEmpty(result) ;
    }

    /**
     *  获取阅读进度
     * @param key
     * @return
     */
    public String[] getBookRecord(String key){
        // Examples: nothing stored gives {"", "0.00"}, "12" gives {"12", "0.00"}, "12,0.35" gives
        // {"12", "0.35"}. Extra commas give more than two elements.
        String result =  sp.getString("bookid"+key, "") ;

        String[] resultArry ;
        if(StrUtil.isEmpty(result)){
            resultArry = new String[]{"" , "0.00"} ;
        }else{
            resultArry = result.split(",") ;
            if(resultArry.length <= 1){
                resultArry = new String[]{resultArry[0] , "0.00"} ;
            }
        }

        return resultArry ;
    }

    /**
     * The application context is kept so the static instance does not hold on to an activity.
     */
    private BookReadRecordSPSave(Context context){
        mContext = context.getApplicationContext();
        sp = mContext.getSharedPreferences(EBOOKREADRECORD, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so concurrent first calls still create one instance; after that the context
     * argument is ignored.
     */
    public synchronized static BookReadRecordSPSave createConfig(Context mContext){
        if(bookReadRecordSPSave == null) bookReadRecordSPSave = new BookReadRecordSPSave(mContext) ;
        return bookReadRecordSPSave ;
    }
}
