package club.dorririo.app.xuhtdx0.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.LMQArticleListBean;
import club.dorririo.app.xuhtdx0.bean.home.UserInfo;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.GetUserCallbackListener;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.ui.activity.MyGoldCoinTwoActivity;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.UserUtils;

import com.chs.filepicker.filepicker.util.OpenFile;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * desc   :文章详情附件适配器
 */

public class LMQDetailFilesGridViewAdapter extends BaseAdapter
{
    private Context mContext;
    private List<LMQArticleListBean.DataBean.RowsBean.DocListBean> list;
    /**
     * articleId, userId and goldNum come from the constructor and stay fixed; every cell's click
     * handler reads them, so all cells share one owner and one price.
     */
    private int articleId = 0;
    private int userId = 0;
    private int goldNum = 0;

    public LMQDetailFilesGridViewAdapter(Context mContext, List<LMQArticleListBean.DataBean.RowsBean.DocListBean> list, int articleId, int userId, int goldNum)
    {
        this.mContext = mContext;
        this.list = list;
        this.articleId = articleId;
        this.userId = userId;
        this.goldNum = goldNum;
    }

    /**
     * Swaps the list reference and redraws the grid; getCount treats a null list as empty.
     */
    public void refresh(List<LMQArticleListBean.DataBean.RowsBean.DocListBean> list)
    {
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public int getCount()
    {
        if (list != null)
        {
            return list.size();
        }
        else
        {
            return 0;
        }
    }

    @Override
    public Object getItem(int position)
    {
        // Indexes the list directly, with no null check like the one in getCount.
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids are not stable across refresh.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            // The holder is stored as the view's tag, so recycled views skip the findViewById
            // lookups.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lmq_file, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.mIvType = (ImageView) convertView.findViewById(R.id.img);
            holder.ll = convertView.findViewById(R.id.ll);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        if (list.get(position).getSuffixName() != null)
        {
            // Matching uses contains, checked in order: pdf first, then the Word group, then the
            // Excel group. "docx" is already caught by "doc", and a non-null suffix matching none
            // of the three sets no icon here.
            if (list.get(position).getSuffixName().contains("pdf"))
            {
                holder.mIvType.setImageResource(R.mipmap.file_picker_pdf);
            }
            else if (list.get(position).getSuffixName().contains("doc") || list.get(position).getSuffixName().contains("docx") || list.get(position).getSuffixName().contains("dot") || list.get(position).getSuffixName().contains("dotx"))
            {
                holder.mIvType.setImageResource(R.mipmap.file_picker_word);
            }
            else if (list.get(position).getSuffixName().contains("xls") || list.get(position).getSuffixName().contains("xlt") || list.get(position).getSuffixName().contains("xlsx") || list.get(position).getSuffixName().contains("xltx"))
            {
                holder.mIvType.setImageResource(R.mipmap.file_excle);
            }
        }
        else
        {
            // Only a null suffix gets the default icon.
            holder.mIvType.setImageResource(R.mipmap.file_picker_def);
        }

        holder.name.setText(list.get(position).getDocName());

        holder.ll.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // 自己发布的附件直接下载，否则先检查是否已购买
                if ((int) (SPUtils.get(mContext, "ID", 0)) == userId)
                {
                    // A new thread is needed because getFileFromServer does blocking network and
                    // file I/O; any exception is only printed.
                    new Thread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                getFileFromServer(mContext, list.get(position).getDocName(), list.get(position).getSuffixName(), list.get(position).getDocUrl());
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
                else
                {
                    checkArticleIsDownLoad(articleId + "", list.get(position).getDocName(), list.get(position).getSuffixName(), list.get(position).getDocUrl(), goldNum);
                }
            }
        });

        return convertView;
    }

    final class ViewHolder
    {
        TextView name;
        ImageView mIvType;
        LinearLayout ll;
    }

    void checkArticleIsDownLoad(final String id, final String docName, final String suffixName, final String docUrl, final int goldNum)
    {
        // The stored token, defaulting to "", is turned into a string and sent with the article
        // id; the answer arrives on the callback.
        HttpUtils.getInstance().create(ApiService.class).checkArticleIsDownLoad(id, SPUtils.get(mContext, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>()
        {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response)
            {
                try
                {
                    // The response data is stringified and parsed as JSON, and its "data" field
                    // decides the path. A value of "2" downloads straight away, any other value
                    // leads to the balance check, and a JSONException is printed with nothing
                    // shown to the user.
                    JSONObject jsonObject = new JSONObject(response.body().getData() + "");
                    String isBuy = jsonObject.getString("data");
                    if (isBuy.equals("2"))
                    {
                        new Thread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                try
                                {
                                    getFileFromServer(mContext, docName, suffixName, docUrl);
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }).start();

                    }
                    else
                    {
                       // Fetches the current user's info; if it comes back null, no dialog appears
                       // and nothing happens.
                       new UserUtils().getHomeUserInfoByToken(mContext, new GetUserCallbackListener()
                        {
                            @Override
                            public void getUser(UserInfo userInfo)
                            {
                                if (userInfo != null)
                                {
                                    // The balance must be at least the price. With goldNum 5, a
                                    // balance of 5 shows the confirm dialog, while a balance of 4
                                    // shows the recharge dialog that opens MyGoldCoinTwoActivity.
                                    if (userInfo.getData().getBalance()>=goldNum){
                                        DialogUtil.homeDialog(mContext, "是否花费" + goldNum + "一美币下载", "确认", "" + userInfo.getData().getBalance(), new OutListener()
                                        {
                                            @Override
                                            public void out()
                                            {
                                                // The purchase request is sent only after the user
                                                // confirms in the dialog.
                                                toDownloadArticle(id, docName, suffixName, docUrl);
                                            }
                                        });
                                    }else {
                                        DialogUtil.homeDialog2(mContext, "你的一美币余额不足,无法购买", "去充值", new OutListener()
                                        {
                                            @Override
                                            public void out()
                                            {
                                                mContext.startActivity(new Intent().setClass(mContext, MyGoldCoinTwoActivity.class));
                                            }
                                        });
                                    }

                                }
                            }
                        });

                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t)
            {
                // Network failures only show the throwable's message as a short toast.
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });
    }

    /**
     * Sends the purchase request with the article id and stored token; any onSuccess callback
     * starts the download without reading the response body.
     */
    void toDownloadArticle(String id, final String docName, final String suffixName, final String docUrl)
    {
        HttpUtils.getInstance().create(ApiService.class).toDownloadArticle(id, SPUtils.get(mContext, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>()
        {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response)
            {
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            getFileFromServer(mContext, docName, suffixName, docUrl);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t)
            {
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });
    }


    /**
     * 从服务器获取附件，并且保存到sd卡上
     */
    public File getFileFromServer(Context context, String docName, String suffixName, String path) throws Exception
    {
        //如果相等的话表示sd卡存在
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            // Runs on a worker thread; returns the saved file, or null when storage is not mounted
            // or the name would land outside the target folder.
            Log.i("retrofit_log", "下载文件地址：" + path);
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url
                    .openConnection();
            // Only the connect timeout is set here, at 5000 ms; no read timeout is set.
            conn.setConnectTimeout(5000);
            InputStream inputStream = conn.getInputStream();
            // Files go into a "ymzs" folder under the public pictures directory, which is created
            // when missing.
            File p = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
            File xuhtdxDirectory = new File(p, "ymzs");
            if (!xuhtdxDirectory.exists())
            {
                xuhtdxDirectory.mkdirs();
            }
            // The name is docName followed directly by suffixName, with nothing inserted between
            // them.
            File file = new File(xuhtdxDirectory, docName + suffixName);
            // The containment check runs before any file is created; on failure the open input
            // stream is closed and null is returned.
            if (!isInsideDirectory(xuhtdxDirectory, file))
            {
                Log.i("retrofit_log", "附件名称无效：" + docName + suffixName);
                inputStream.close();
                return null;
            }
            // FileOutputStream truncates any existing file of the same name, so downloading again
            // overwrites the earlier copy.
            FileOutputStream out = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(inputStream);
            byte[] buffer = new byte[1024];

            int len = 0;
            try {
                // Copies in 1024-byte chunks until read returns -1, writing only the len bytes
                // actually read each pass.
                while ((len = bis.read(buffer)) != -1)
                {
                    out.write(buffer, 0, len);
                }

                Log.i("retrofit_log", "下载完成：" + file.getPath());
            } finally {
                // The finally block closes all three streams even if the copy throws; the
                // exception still reaches the caller's catch.
                out.close();
                bis.close();
                inputStream.close();
            }
            // The chooser opens only after the copy has completed.
            context.startActivity(Intent.createChooser(OpenFile.openFile(file.getPath(), context), "选择程序"));
            return file;
        }

        return null;
    }

    /**
     * Compares canonical paths, which resolve ".." segments and links. The separator is appended
     * so a sibling such as "ymzs2" does not pass as a prefix of "ymzs". A name like "../a.pdf"
     * resolves to the parent folder and fails the check.
     */
    private static boolean isInsideDirectory(File directory, File file) throws java.io.IOException
    {
        String base = directory.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }


}
