/*
 * Request and response model for one page of a book's chapter directory. The constructor passes
 * the directory page path to the inherited setUrl. Callers set book_id, from and slide on the
 * request, and the parsed DirectoryData is kept in data.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.model.json.result.DirectoryData;

public class DirectoryInfo extends BaseBeen {
    /**
     * book_id : 1
     * from : 1
     * slide : 1
     * data : {"book_id":1,"partcount":1,"has_order":0,"is_order":0,"canOrderedCount":{"book_id":1,"can_ordered_count":0,"ordered_count":1,"last_price":100,"has_author":0,"last_price_copy":100},"price_model":{"price":100,"tdcurrencyPrice":100,"canOrderedCount":10,"partcount":1,"balance":{"tasixsmoney":30,"tdcurrency":1000,"rooknum":3}},"isSupportOffer":false,"price":100,"last_price":100,"unit_price":100,"book_name":"小说名","author":"作者","sex":"1","initial_price":100,"sort_list":{"name":"排序规则","children":{"rank":"是","is_string":true}}}
     */

    private String book_id;
    /**
     * An int while book_id and slide are Strings, though the sample shows all three as numbers, so
     * callers must pass each one in its own type.
     */
    private int from;
    private String slide;
    private DirectoryData data;

    public DirectoryInfo(){
        setUrl("/ci/book/directory/page");
    }


    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public String getSlide() {
        return slide;
    }

    public void setSlide(String slide) {
        this.slide = slide;
    }

    public DirectoryData getData() {
        return data;
    }

    public void setData(DirectoryData data) {
        this.data = data;
    }

}
