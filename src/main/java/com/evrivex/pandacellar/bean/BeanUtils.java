/*
 * Turns each of four letter-keyed beans (area, country, grape, winery) into one Nima that holds
 * the first non-null letter list, that letter's position in the alphabet and the letter itself.
 * Each static method calls the bean's getters in a fixed order from A to Z and returns at the
 * first hit, so later letters are never read. If all twenty-six lists are null, the result is
 * null. Which private Nima constructor a method calls decides which one of Nima's four list fields
 * is filled; the other three stay null. A caller must therefore read the getter that matches the
 * kind of bean it passed in.
 */
package com.evrivex.pandacellar.bean;

import java.util.List;

/**
 * Holds only static helpers and keeps no state between calls, so the methods can be called in any
 * order.
 */
public class BeanUtils {
    /**
     * 从AreaA_EBean 中获取有效集合
     */
    public static Nima getA_E_Area(AreaA_EBean areaA_EBean){
        // The trailing 0 selects the AreaBean constructor. After erasure all four constructors
        // take a plain List, so the compiler tells them apart only by how many int arguments
        // follow.
        if(areaA_EBean.getAa()!=null) return new Nima(0,"A",areaA_EBean.getAa(),0);
        if(areaA_EBean.getBb()!=null) return new Nima(1,"B",areaA_EBean.getBb(),0);
        if(areaA_EBean.getCc()!=null) return new Nima(2,"C",areaA_EBean.getCc(),0);
        if(areaA_EBean.getDd()!=null) return new Nima(3,"D",areaA_EBean.getDd(),0);
        if(areaA_EBean.getEe()!=null) return new Nima(4,"E",areaA_EBean.getEe(),0);
        if(areaA_EBean.getFf()!=null) return new Nima(5,"F",areaA_EBean.getFf(),0);
        if(areaA_EBean.getGg()!=null) return new Nima(6,"G",areaA_EBean.getGg(),0);
        if(areaA_EBean.getHh()!=null) return new Nima(7,"H",areaA_EBean.getHh(),0);
        if(areaA_EBean.getIi()!=null) return new Nima(8,"I",areaA_EBean.getIi(),0);
        if(areaA_EBean.getJj()!=null) return new Nima(9,"J",areaA_EBean.getJj(),0);
        if(areaA_EBean.getKk()!=null) return new Nima(10,"K",areaA_EBean.getKk(),0);
        if(areaA_EBean.getLl()!=null) return new Nima(11,"L",areaA_EBean.getLl(),0);
        if(areaA_EBean.getMm()!=null) return new Nima(12,"M",areaA_EBean.getMm(),0);
        if(areaA_EBean.getNn()!=null) return new Nima(13,"N",areaA_EBean.getNn(),0);
        if(areaA_EBean.getOo()!=null) return new Nima(14,"O",areaA_EBean.getOo(),0);
        if(areaA_EBean.getPp()!=null) return new Nima(15,"P",areaA_EBean.getPp(),0);
        if(areaA_EBean.getQq()!=null) return new Nima(16,"Q",areaA_EBean.getQq(),0);
        if(areaA_EBean.getRr()!=null) return new Nima(17,"R",areaA_EBean.getRr(),0);
        if(areaA_EBean.getSs()!=null) return new Nima(18,"S",areaA_EBean.getSs(),0);
        if(areaA_EBean.getTt()!=null) return new Nima(19,"T",areaA_EBean.getTt(),0);
        if(areaA_EBean.getUu()!=null) return new Nima(20,"U",areaA_EBean.getUu(),0);
        if(areaA_EBean.getVv()!=null) return new Nima(21,"V",areaA_EBean.getVv(),0);
        if(areaA_EBean.getWw()!=null) return new Nima(22,"W",areaA_EBean.getWw(),0);
        if(areaA_EBean.getXx()!=null) return new Nima(23,"X",areaA_EBean.getXx(),0);
        if(areaA_EBean.getYy()!=null) return new Nima(24,"Y",areaA_EBean.getYy(),0);
        if(areaA_EBean.getZz()!=null) return new Nima(25,"Z",areaA_EBean.getZz(),0);
        // Reached only when all 26 getters return null, so callers must handle a null Nima.
        return null;
    }

    // 从CountryA_EBean 中获取有效集合
    public static Nima getA_E(CountryA_EBean countryA_eBean){
        if(countryA_eBean.getAa()!=null) return new Nima(0,"A",countryA_eBean.getAa());
        if(countryA_eBean.getBb()!=null) return new Nima(1,"B",countryA_eBean.getBb());
        if(countryA_eBean.getCc()!=null) return new Nima(2,"C",countryA_eBean.getCc());
        if(countryA_eBean.getDd()!=null) return new Nima(3,"D",countryA_eBean.getDd());
        if(countryA_eBean.getEe()!=null) return new Nima(4,"E",countryA_eBean.getEe());
        if(countryA_eBean.getFf()!=null) return new Nima(5,"F",countryA_eBean.getFf());
        if(countryA_eBean.getGg()!=null) return new Nima(6,"G",countryA_eBean.getGg());
        if(countryA_eBean.getHh()!=null) return new Nima(7,"H",countryA_eBean.getHh());
        if(countryA_eBean.getIi()!=null) return new Nima(8,"I",countryA_eBean.getIi());
        if(countryA_eBean.getJj()!=null) return new Nima(9,"J",countryA_eBean.getJj());
        if(countryA_eBean.getKk()!=null) return new Nima(10,"K",countryA_eBean.getKk());
        if(countryA_eBean.getLl()!=null) return new Nima(11,"L",countryA_eBean.getLl());
        if(countryA_eBean.getMm()!=null) return new Nima(12,"M",countryA_eBean.getMm());
        if(countryA_eBean.getNn()!=null) return new Nima(13,"N",countryA_eBean.getNn());
        if(countryA_eBean.getOo()!=null) return new Nima(14,"O",countryA_eBean.getOo());
        if(countryA_eBean.getPp()!=null) return new Nima(15,"P",countryA_eBean.getPp());
        if(countryA_eBean.getQq()!=null) return new Nima(16,"Q",countryA_eBean.getQq());
        if(countryA_eBean.getRr()!=null) return new Nima(17,"R",countryA_eBean.getRr());
        if(countryA_eBean.getSs()!=null) return new Nima(18,"S",countryA_eBean.getSs());
        if(countryA_eBean.getTt()!=null) return new Nima(19,"T",countryA_eBean.getTt());
        if(countryA_eBean.getUu()!=null) return new Nima(20,"U",countryA_eBean.getUu());
        if(countryA_eBean.getVv()!=null) return new Nima(21,"V",countryA_eBean.getVv());
        if(countryA_eBean.getWw()!=null) return new Nima(22,"W",countryA_eBean.getWw());
        if(countryA_eBean.getXx()!=null) return new Nima(23,"X",countryA_eBean.getXx());
        if(countryA_eBean.getYy()!=null) return new Nima(24,"Y",countryA_eBean.getYy());
        if(countryA_eBean.getZz()!=null) return new Nima(25,"Z",countryA_eBean.getZz());
        // Returned when the country bean has no letter list at all, for instance when the JSON
        // carried none of the keys "A" to "Z".
        return null;
    }

    // 从GrapeA_EBean 中获取有效集合
    public static Nima getA_E_Grape(GrapeA_EBean grapeA_EBean){
        if(grapeA_EBean.getAa()!=null) return new Nima(0,"A",grapeA_EBean.getAa(),0,0,0);
        if(grapeA_EBean.getBb()!=null) return new Nima(1,"B",grapeA_EBean.getBb(),0,0,0);
        if(grapeA_EBean.getCc()!=null) return new Nima(2,"C",grapeA_EBean.getCc(),0,0,0);
        if(grapeA_EBean.getDd()!=null) return new Nima(3,"D",grapeA_EBean.getDd(),0,0,0);
        if(grapeA_EBean.getEe()!=null) return new Nima(4,"E",grapeA_EBean.getEe(),0,0,0);
        if(grapeA_EBean.getFf()!=null) return new Nima(5,"F",grapeA_EBean.getFf(),0,0,0);
        if(grapeA_EBean.getGg()!=null) return new Nima(6,"G",grapeA_EBean.getGg(),0,0,0);
        if(grapeA_EBean.getHh()!=null) return new Nima(7,"H",grapeA_EBean.getHh(),0,0,0);
        if(grapeA_EBean.getIi()!=null) return new Nima(8,"I",grapeA_EBean.getIi(),0,0,0);
        if(grapeA_EBean.getJj()!=null) return new Nima(9,"J",grapeA_EBean.getJj(),0,0,0);
        if(grapeA_EBean.getKk()!=null) return new Nima(10,"K",grapeA_EBean.getKk(),0,0,0);
        if(grapeA_EBean.getLl()!=null) return new Nima(11,"L",grapeA_EBean.getLl(),0,0,0);
        if(grapeA_EBean.getMm()!=null) return new Nima(12,"M",grapeA_EBean.getMm(),0,0,0);
        if(grapeA_EBean.getNn()!=null) return new Nima(13,"N",grapeA_EBean.getNn(),0,0,0);
        if(grapeA_EBean.getOo()!=null) return new Nima(14,"O",grapeA_EBean.getOo(),0,0,0);
        if(grapeA_EBean.getPp()!=null) return new Nima(15,"P",grapeA_EBean.getPp(),0,0,0);
        if(grapeA_EBean.getQq()!=null) return new Nima(16,"Q",grapeA_EBean.getQq(),0,0,0);
        if(grapeA_EBean.getRr()!=null) return new Nima(17,"R",grapeA_EBean.getRr(),0,0,0);
        if(grapeA_EBean.getSs()!=null) return new Nima(18,"S",grapeA_EBean.getSs(),0,0,0);
        if(grapeA_EBean.getTt()!=null) return new Nima(19,"T",grapeA_EBean.getTt(),0,0,0);
        if(grapeA_EBean.getUu()!=null) return new Nima(20,"U",grapeA_EBean.getUu(),0,0,0);
        if(grapeA_EBean.getVv()!=null) return new Nima(21,"V",grapeA_EBean.getVv(),0,0,0);
        if(grapeA_EBean.getWw()!=null) return new Nima(22,"W",grapeA_EBean.getWw(),0,0,0);
        if(grapeA_EBean.getXx()!=null) return new Nima(23,"X",grapeA_EBean.getXx(),0,0,0);
        if(grapeA_EBean.getYy()!=null) return new Nima(24,"Y",grapeA_EBean.getYy(),0,0,0);
        if(grapeA_EBean.getZz()!=null) return new Nima(25,"Z",grapeA_EBean.getZz(),0,0,0);
        // Returned when no letter of the grape bean has a list.
        return null;
    }

    // 从WineryA_EBean 中获取有效集合
    public static Nima getA_E_Winery(WineryA_EBean wineryA_EBean){
        if(wineryA_EBean.getAa()!=null) return new Nima(0,"A",wineryA_EBean.getAa(),0,0);
        if(wineryA_EBean.getBb()!=null) return new Nima(1,"B",wineryA_EBean.getBb(),0,0);
        if(wineryA_EBean.getCc()!=null) return new Nima(2,"C",wineryA_EBean.getCc(),0,0);
        if(wineryA_EBean.getDd()!=null) return new Nima(3,"D",wineryA_EBean.getDd(),0,0);
        if(wineryA_EBean.getEe()!=null) return new Nima(4,"E",wineryA_EBean.getEe(),0,0);
        if(wineryA_EBean.getFf()!=null) return new Nima(5,"F",wineryA_EBean.getFf(),0,0);
        if(wineryA_EBean.getGg()!=null) return new Nima(6,"G",wineryA_EBean.getGg(),0,0);
        if(wineryA_EBean.getHh()!=null) return new Nima(7,"H",wineryA_EBean.getHh(),0,0);
        if(wineryA_EBean.getIi()!=null) return new Nima(8,"I",wineryA_EBean.getIi(),0,0);
        if(wineryA_EBean.getJj()!=null) return new Nima(9,"J",wineryA_EBean.getJj(),0,0);
        if(wineryA_EBean.getKk()!=null) return new Nima(10,"K",wineryA_EBean.getKk(),0,0);
        if(wineryA_EBean.getLl()!=null) return new Nima(11,"L",wineryA_EBean.getLl(),0,0);
        if(wineryA_EBean.getMm()!=null) return new Nima(12,"M",wineryA_EBean.getMm(),0,0);
        if(wineryA_EBean.getNn()!=null) return new Nima(13,"N",wineryA_EBean.getNn(),0,0);
        if(wineryA_EBean.getOo()!=null) return new Nima(14,"O",wineryA_EBean.getOo(),0,0);
        if(wineryA_EBean.getPp()!=null) return new Nima(15,"P",wineryA_EBean.getPp(),0,0);
        if(wineryA_EBean.getQq()!=null) return new Nima(16,"Q",wineryA_EBean.getQq(),0,0);
        if(wineryA_EBean.getRr()!=null) return new Nima(17,"R",wineryA_EBean.getRr(),0,0);
        if(wineryA_EBean.getSs()!=null) return new Nima(18,"S",wineryA_EBean.getSs(),0,0);
        if(wineryA_EBean.getTt()!=null) return new Nima(19,"T",wineryA_EBean.getTt(),0,0);
        if(wineryA_EBean.getUu()!=null) return new Nima(20,"U",wineryA_EBean.getUu(),0,0);
        if(wineryA_EBean.getVv()!=null) return new Nima(21,"V",wineryA_EBean.getVv(),0,0);
        if(wineryA_EBean.getWw()!=null) return new Nima(22,"W",wineryA_EBean.getWw(),0,0);
        if(wineryA_EBean.getXx()!=null) return new Nima(23,"X",wineryA_EBean.getXx(),0,0);
        if(wineryA_EBean.getYy()!=null) return new Nima(24,"Y",wineryA_EBean.getYy(),0,0);
        if(wineryA_EBean.getZz()!=null) return new Nima(25,"Z",wineryA_EBean.getZz(),0,0);
        // Returned when every winery letter list is null.
        return null;
    }




    /**
     * Pairs an alphabet position and its letter with one typed list, and each instance built in
     * BeanUtils has exactly one of the four list fields set. The constructors are private, so only
     * the enclosing BeanUtils scan methods can create instances. The public setters still let
     * callers change any field afterwards.
     */
    public static class Nima{
        /**
         * Country form, which sets index, title and list_contry only.
         */
        private Nima(int index,String title,List<CountryBean> list){
            this.index = index;
            this.title = title;
            this.list_contry = list;
        }
        /**
         * The int i only separates this overload from the others and is not stored. This form sets
         * list_area.
         */
        private Nima(int index,String title,List<AreaBean> list,int i){
            this.index = index;
            this.title = title;
            this.list_area = list;
        }
        /**
         * The ints i and j pick this overload, which sets list_winery.
         */
        private Nima(int index,String title,List<WineryBean> list,int i,int j){
            this.index = index;
            this.title = title;
            this.list_winery = list;
        }
        /**
         * The three ints pick this overload, which sets list_grape.
         */
        private Nima(int index,String title,List<GrapeBean> list,int i,int j,int k){
            this.index = index;
            this.title = title;
            this.list_grape = list;
        }

        /**
         * Zero-based letter position, from 0 for "A" to 25 for "Z", as the scan methods assign it.
         */
        int index;
        /**
         * Single upper-case letter that matches index, for example "C" for 2.
         */
        String title;
        /**
         * Non-null only on results from getA_E, unless a caller uses the setter later.
         */
        List<CountryBean> list_contry;
        /**
         * Set only by getA_E_Area.
         */
        List<AreaBean> list_area;
        /**
         * Set only by getA_E_Winery.
         */
        List<WineryBean> list_winery;
        /**
         * Set only by getA_E_Grape.
         */
        List<GrapeBean> list_grape;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Returns null unless this Nima came from getA_E or setList_contry was called.
         */
        public List<CountryBean> getList_contry() {
            return list_contry;
        }

        public void setList_contry(List<CountryBean> list_contry) {
            this.list_contry = list_contry;
        }

        public List<AreaBean> getList_area() {
            return list_area;
        }

        public void setList_area(List<AreaBean> list_area) {
            this.list_area = list_area;
        }

        public List<WineryBean> getList_winery() {
            return list_winery;
        }

        public void setList_winery(List<WineryBean> list_winery) {
            this.list_winery = list_winery;
        }

        public List<GrapeBean> getList_grape() {
            return list_grape;
        }

        public void setList_grape(List<GrapeBean> list_grape) {
            this.list_grape = list_grape;
        }
    }
}
