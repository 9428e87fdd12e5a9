package norbevik.www.atdesk.model.bean;

/**
 * One bar of a health chart: its label and its value.
 */
public class HealthBean {
    private String time;
    private float cols;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public float getCols() {
        return cols;
    }

    public void setCols(float cols) {
        this.cols = cols;
    }
}
