/*
 * Lists public announcements as NewsBean rows, fetched by getAnniuncement on the RTM Retrofit with
 * a request body for the JSON that questBindJson builds. Each row fills its title, issuing unit,
 * document number and issue date through UseInfoUitls.setContent. Tapping a row's title opens that
 * announcement's page in WebViewActivity.
 */
package com.welsara.ssenterprise.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.api.SsenterpriseApi;
import com.welsara.ssenterprise.bean.BaseBean2;
import com.welsara.ssenterprise.bean.NewsBean;
import com.welsara.ssenterprise.bean.ReqWithOpenKeyBean;
import com.welsara.ssenterprise.ui.activity.WebViewActivity;
import com.welsara.ssenterprise.utils.NetUtils;
import com.welsara.ssenterprise.utils.UseInfoUitls;
import com.welsara.ssenterprise.utils.ViewHolder;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;

public class PublicAnnounceFragment extends BaseListLoadNetDataFragment<NewsBean> {

    /**
     * The start offset written into the request; it begins at 0 and nothing here changes it, while
     * the page size comes from the inherited limit field.
     */
    int page = 0;

    @Override
    public int getItemLayout() {
        return R.layout.activity_public_announcement_item;
    }

    @Override
    public void bindViewbyData(ViewHolder holder, final Object t, int position) {

        UseInfoUitls.setContent((TextView) holder.getView(R.id.document_title),
                ((NewsBean)t).getHead());

        UseInfoUitls.setContent((TextView) holder.getView(R.id.publishing_unit),
                ((NewsBean)t).getIssuetitle());

        UseInfoUitls.setContent((TextView) holder.getView(R.id.symbol_tv),
                "文号 " + ((NewsBean)t).getDnumber());

        UseInfoUitls.setContent((TextView) holder.getView(R.id.date_tv),
                ((NewsBean)t).getIssuedate());


        // Only the title view is clickable, not the whole row.
        holder.getView(R.id.document_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                // The page is selected by appending the bean's newsid as a query parameter, and
                // the title extra sets the web screen's heading.
                intent.putExtra("url","http://spiss.safety.example/structManage/showNews.jhtml?newsid="+((NewsBean)t).getNewsid());
                intent.putExtra("title", "公文公告");
                PublicAnnounceFragment.this.startActivity(intent);

            }
        });


    }

    @Override
    public String questBindJson() {
        // Gson serializes the openkey, start and limit into the JSON string returned to the base
        // class.
        ReqWithOpenKeyBean siteInspection = new ReqWithOpenKeyBean();
        siteInspection.setOpenkey(UseInfoUitls.getOpenKey());
        siteInspection.setStart(page);
        siteInspection.setLimit(limit);
        Gson gson = new Gson();
        String siteInsp = gson.toJson(siteInspection);
        return siteInsp;
    }



    @Override
    public Call<BaseBean2<List<NewsBean>>> loadApi(SsenterpriseApi sApi, RequestBody body) {
        return sApi.getAnniuncement(body);
    }

    @Override
    public Class getBean() {
        return NewsBean.class;
    }

    @Override
    public Retrofit getbaseRetrofit() {
        return NetUtils.getRTMRetrofit();
    }
}
