/*
 * Fetches up to 100 TV channels for the saved country from offset zero, caches them under
 * "tv_list" and posts OnGetTvList. A missing country posts OnGetTvListFailed and ends the run
 * before the network call. On a non-200 reply the parsed MyException is posted as ExceptionEvent
 * and thrown. shouldReRunOnThrowable then adds OnGetTvListFailed and returns false, so the job is
 * not retried.
 */
package my.com.pelviza.asialive.job;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.util.List;

import my.com.pelviza.asialive.MyApplication;
import my.com.pelviza.asialive.event.ExceptionEvent;
import my.com.pelviza.asialive.event.TvEvent.OnGetTvList;
import my.com.pelviza.asialive.event.TvEvent.OnGetTvListFailed;
import my.com.pelviza.asialive.model.Country;
import my.com.pelviza.asialive.model.MyException;
import my.com.pelviza.asialive.model.TvChannel;
import my.com.pelviza.asialive.util.CacheUtil;
import my.com.pelviza.asialive.util.PrefUtil;

public class GetTvChannelList extends Job {

    private final int pageSize;
    private final int offset;

    public GetTvChannelList() {
        super(new Params(Priority.highPriority).requireNetwork());
        // Fixed for every instance, so each run asks for the same page.
        this.pageSize = 100;
        this.offset = 0;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        MyApplication app = MyApplication.getInstance();

        Country country = PrefUtil.getCountry(app);
        if(country == null) {
            // The early return skips shouldReRunOnThrowable, so the failure event has to be posted
            // here directly.
            EventBus.getDefault().post(new OnGetTvListFailed());
            return;
        }

        String url = UrlConst.getTvListUrl(country.getCountryId(), pageSize, offset);
        Response<String> response = Ion.with(app).load(url)
                .setHeader("Content-Type", "application/json")
                .asString()
                .withResponse()
                .get();

        String json = response.getResult();

        if (response.getHeaders().code() == 200) {

            List<TvChannel> list = TvChannel.asList(json);
            // Cached ahead of the event so anything reading "tv_list" while handling OnGetTvList
            // sees this list.
            CacheUtil.put("tv_list", list);
            EventBus.getDefault().post(new OnGetTvList(list));
        }
        else {

            MyException ex = MyException.parse(json);
            EventBus.getDefault().post(new ExceptionEvent(ex));
            throw ex;
        }

    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new OnGetTvListFailed());
        return false;
    }
}
