/*
 * Fetches up to 100 radio channels for the saved country in a single request at offset zero,
 * caches them under "radio_list" and posts OnGetRadioList. Without a saved country it posts
 * OnGetRadioListFailed and stops before any request. Non-200 replies are parsed into a
 * MyException, posted as ExceptionEvent and thrown. shouldReRunOnThrowable then posts
 * OnGetRadioListFailed and stops retries, so a listener sees both events.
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
import my.com.pelviza.asialive.event.RadioEvent.OnGetRadioList;
import my.com.pelviza.asialive.event.RadioEvent.OnGetRadioListFailed;
import my.com.pelviza.asialive.model.Country;
import my.com.pelviza.asialive.model.MyException;
import my.com.pelviza.asialive.model.RadioChannel;
import my.com.pelviza.asialive.util.CacheUtil;
import my.com.pelviza.asialive.util.PrefUtil;

public class GetRadioChannelList extends Job {

    private final int pageSize;
    private final int offset;

    public GetRadioChannelList() {
        super(new Params(Priority.highPriority).requireNetwork());
        // Both values are fixed, so every run requests the same single page.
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
            // Posted here because the early return skips shouldReRunOnThrowable, the only other
            // place this event is posted.
            EventBus.getDefault().post(new OnGetRadioListFailed());
            return;
        }

        String url = UrlConst.getRadioListUrl(country.getCountryId(), pageSize, offset);
        Response<String> response = Ion.with(app).load(url)
                .setHeader("Content-Type", "application/json")
                .asString()
                .withResponse()
                .get();

        String json = response.getResult();

        if (response.getHeaders().code() == 200) {

            List<RadioChannel> list = RadioChannel.asList(json);
            // Cached before posting, so a subscriber reading the cache on OnGetRadioList already
            // finds the new list.
            CacheUtil.put("radio_list", list);
            EventBus.getDefault().post(new OnGetRadioList(list));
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
        EventBus.getDefault().post(new OnGetRadioListFailed());
        return false;
    }
}
