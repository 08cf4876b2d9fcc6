/*
 * Brute-forces the hundred-coin puzzle from the class comment. It prints each rooster, hen and
 * chick count where 100 birds cost 100 coins.
 */
package com.evrivex.pandacellar;

/**
 * 鸡翁一值钱五，鸡母一值钱三，鸡雏三值钱一，百钱买百鸡，问鸡翁、鸡母、鸡雏各几何？
 */
public class test2 {

    public static void main(String[] args) {
        for(int i=1;i<20;i++){
            for(int j=1;j<33;j++){
                int k = 100-i -j;
                // Checking k % 3 keeps k/3 exact. For example, 4, 18 and 78 cost 20 + 54 + 26 =
                // 100.
                if(k%3 == 0){
                    if (i*5+j*3+k/3==100) {
                        System.out.printf("%d %d %d%n",i,j,k);
                    }
                }
            }
        }
    }

}
