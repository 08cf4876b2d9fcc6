package hoo.android.hooutil;

/**
 * 配置常量的基类，应用的 AppConfig 继承它并写入自己的常量
 */
public class HBaseConfig {
}
