/*
 * Four callbacks: item click and delete by position, xiazai with a url, and fenxiang with a site
 * id, name and url.
 */
package club.dorririo.app.xuhtdx0.listener;

public interface SourceMaterialCallbackListener {
    void onOnItemClick(int position);

    void xiazai(int softType,String url,int type);

    void fenxiang(int siteId,String siteName,String siteUrl,int type);

    void delete(int position);
}
