/*
 * Global switches for test or production mode and truck or cargo client, read by OAuthUtils to
 * choose signing keys.
 */
package cn;

public class Environment {
    public static final int Cargo = 1;
    public static final int Truck = 0;//货车和货的配置，根据项目修改 0：Truck、  1:Cargo

    public static final int TEST = 0;
    public static final int PROD = 1;
    public static int Config = PROD;// 测试和生产的配置 修改成测试配置进行测试，传0进行测试

    public static int Client_Type = Truck;
}
