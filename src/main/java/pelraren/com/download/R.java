package pelraren.com.download;

public final class R {
    private R(){}
}
