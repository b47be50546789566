/*
 * Lets fragments reach the running application as OXYCSLLM_LMvdApp through their host activity.
 */
package com.evrara.freevideodownloaderbestvideodownloadingapp.Other;

import android.app.Fragment;

public class AppFragment extends Fragment {
    public final OXYCSLLM_LMvdApp getApp() {
        return (OXYCSLLM_LMvdApp) getActivity().getApplication();


    }

}
