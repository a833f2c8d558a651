/*
 * Plain holder of string fields that Gson fills from a JSON download task. Since no field carries
 * an annotation, each JSON key must match a field name exactly. toString lists every field and is
 * written to the log when DownloadFileManager parses a task.
 */
package pelraren.com.download;

public class ParamsBean {
    public String mimetype;
    /**
     * Distinct from packagename below. A JSON key fills only the field whose spelling it matches.
     */
    public String packName;
    public String mId;
    public String remoteip;
    public String from; //  来源
    public String name;
    public String id;
    public String number;
    public String title;
    public String singer;
    public String url;
    public String platform_id;
    public String packagename;
    public String iconurl;
    public String duration;
    public String cover_path;
    public String update_time;
    public String versioncode;
    public String list;
    public String contentSource;
    /**
     * Kept as a string like every field here, so a JSON number arrives as its text and no numeric
     * check is made.
     */
    public String num;
    public String type;

    /**
     * Prints the fields in a different order from their declaration, starting with mimetype and
     * ending with name.
     */
    @Override
    public String toString() {
        return "ParamsBean{" +
                "mimetype='" + mimetype + '\'' +
                ", id='" + id + '\'' +
                ", number='" + number + '\'' +
                ", title='" + title + '\'' +
                ", singer='" + singer + '\'' +
                ", url='" + url + '\'' +
                ", platform_id='" + platform_id + '\'' +
                ", packagename='" + packagename + '\'' +
                ", iconurl='" + iconurl + '\'' +
                ", duration='" + duration + '\'' +
                ", cover_path='" + cover_path + '\'' +
                ", update_time='" + update_time + '\'' +
                ", versioncode='" + versioncode + '\'' +
                ", list='" + list + '\'' +
                ", contentSource='" + contentSource + '\'' +
                ", num='" + num + '\'' +
                ", type='" + type + '\'' +
                ", packName='" + packName + '\'' +
                ", mId='" + mId + '\'' +
                ", remoteip='" + remoteip + '\'' +
                ", from='" + from + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
