package my.com.pelviza.asialive.job;

/**
 * Declares no members; the jobs build their URLs through UrlConst.
 */
public class BaseURLConst {



}
