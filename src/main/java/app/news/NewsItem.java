/*
 * Serializable bean with an int id, two news strings and a num string, set either through the
 * constructor or through the setters.
 */
package app.news;

import app.net2.BaseBean;

public class NewsItem extends BaseBean {

    public int id;
    public String news1;
    public String news2;
    public String num;

    public NewsItem() {
        super();
    }

    public int getId() {
        return id;
    }

    public String getNews1() {
        return news1;
    }

    public String getNews2() {
        return news2;
    }

    public String getNum() {
        return num;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNews1(String news1) {
        this.news1 = news1;
    }

    public void setNews2(String news2) {
        this.news2 = news2;
    }

    public void setNum(String num) {
        this.num = num;
    }

    @Override
    public String toString() {
        // Prints id bare and the three strings in single quotes under the ArbitrarilyNews label,
        // for example ArbitrarilyNews{id=3, news1='a', news2='b', num='7'}.
        return "ArbitrarilyNews{" +
                "id=" + id +
                ", news1='" + news1 + '\'' +
                ", news2='" + news2 + '\'' +
                ", num='" + num + '\'' +
                '}';
    }

    /**
     * Every field is assigned; setting num before news2 has no effect on the result.
     */
    public NewsItem(int id, String news1, String news2, String num) {
        super();
        this.id = id;
        this.news1 = news1;
        this.num = num;
        this.news2 = news2;
    }


}
