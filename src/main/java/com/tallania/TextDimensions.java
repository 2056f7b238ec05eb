/*
 * Builds a fixed, ordered catalogue of text layout presets, each an HNYTextModel with up to two
 * labels, their styling values and a font asset path. The constructor fills a public static list
 * that other code reads by position. The list is static but is filled by each new instance, so
 * callers must construct a TextDimensions at least once before reading models. Each later
 * construction replaces the previous list with an identical new one.
 */
package com.tallania;

import com.model.HNYTextModel;

import java.util.ArrayList;

public class TextDimensions {
    /**
     * Null until the first constructor call. It is shared by all instances and publicly writable,
     * so any caller can replace or change it. The entry at position i is the preset from the i-th
     * add below, counting from zero.
     */
    public static ArrayList<HNYTextModel> models;
    public TextDimensions() {
        // A fresh list is assigned before adding, so constructing again yields 45 entries rather
        // than appending duplicates to an existing list.
        models = new ArrayList<>();
        // Every call has the same shape: a leading 2, then two groups of seven values. Each group
        // is a text string, an int, a hex colour string, two ints, a font path and a final int. In
        // every entry both groups repeat the same colour and font path. This entry is index 0.
        models.add(new HNYTextModel(2,"Your name here",35,"#292927",134,262,"name on pic fonts/DK Koshatnik.ttf",0,"",35,"#292927",190,285,"name on pic fonts/DK Koshatnik.ttf",0));
        // An unused second label is passed as an empty string, usually with size and both ints at
        // 0. A "\n" in the text is an embedded line break, so "Your Name \n Here" holds two lines.
        // From here on, font file names carry a prefix one greater than the entry's index: 2_ at
        // index 1, up to 40_ at index 39.
        models.add(new HNYTextModel(2,"Your Name \n Here",21,"#f1005e",175,305,"name on pic fonts/2_Love_and_Passion_0.ttf",0,"",0,"#f1005e",0,0,"name on pic fonts/2_Love_and_Passion_0.ttf",0));
        models.add(new HNYTextModel(2,"Your name here",12,"#30322f",265,317,"name on pic fonts/constanb_0.ttf",0,"",0,"#30322f",0,0,"name on pic fonts/constanb_0.ttf",0));
        // Two-label entries pass a second string with its own non-zero numbers. Here both labels
        // use size 25 and share the first int after the colour (100), but differ in the second
        // (350 versus 470).
        models.add(new HNYTextModel(2,"His Name",25,"#ffffff",100,350,"name on pic fonts/4_Mermaid1001_1.ttf",0,"Her Name",25,"#ffffff",100,470,"name on pic fonts/4_Mermaid1001_1.ttf",0));
        // Unlike most single-label entries, the empty second label here still carries non-zero
        // numbers (15, 300, 500), as index 0 does.
        models.add(new HNYTextModel(2,"Your Name Here",15,"#474230",176,323,"name on pic fonts/BOD_BI.TTF",0,"",15,"#474230",300,500,"name on pic fonts/BOD_BI.TTF",0));
        models.add(new HNYTextModel(2,"Your Name \n Here",28,"#3a240d",260,325,"name on pic fonts/6_Shonar_2.ttf",0,"",0,"#3a240d",0,0,"name on pic fonts/6_Shonar_2.ttf",0));
        models.add(new HNYTextModel(2,"His",25,"#000d25",178,368,"name on pic fonts/georgiai_0.ttf",0,"Here",25,"#000d25",407,438,"name on pic fonts/georgiai_0.ttf",0));
        models.add(new HNYTextModel(2,"Your Name Here",40,"#f25675",180,620,"name on pic fonts/8_Variane Script.ttf",0,"",0,"#f25675",0,0,"name on pic fonts/8_Variane Script.ttf",0));
        models.add(new HNYTextModel(2,"Your Name \n Here",18,"#000000",300,395,"name on pic fonts/9_Candlescript Demo Version.otf",0,"",0,"#000000",0,0,"name on pic fonts/9_Candlescript Demo Version.otf",0));
        models.add(new HNYTextModel(2,"Your Name Here",27,"#000000",160,20,"name on pic fonts/10_ChaletLondonNineteenSeventy_1.ttf",0,"",0,"#000000",0,0,"name on pic fonts/10_ChaletLondonNineteenSeventy_1.ttf",0));
        models.add(new HNYTextModel(2,"His Name",20,"#000000",310,205,"name on pic fonts/11_Colfax-Medium_1.otf",0,"Her Name",20,"#000000",325,300,"name on pic fonts/11_Colfax-Medium_1.otf",0));
        models.add(new HNYTextModel(2,"Your Name \n Here",20,"#290904",215,565,"name on pic fonts/12_Damion-Regular_1.ttf",0,"",0,"#290904",0,0,"name on pic fonts/12_Damion-Regular_1.ttf",0));
        models.add(new HNYTextModel(2,"His Name",22,"#ffffff",140,350,"name on pic fonts/13_MJ AlGhifari Demo_0.ttf",0,"Her Name",22,"#ffffff",300,570,"name on pic fonts/13_MJ AlGhifari Demo_0.ttf",0));
        models.add(new HNYTextModel(2,"His Name",30,"#000000",100,470,"name on pic fonts/14_A&S Speedway_1.ttf",0,"Her Name",30,"#000000",415,385,"name on pic fonts/14_A&S Speedway_1.ttf",0));
        models.add(new HNYTextModel(2,"Your Name \n Here",22,"#003663",30,580,"name on pic fonts/15_AGPRESB_0.TTF",0,"",0,"#003663",0,0,"name on pic fonts/15_AGPRESB_0.TTF",0));
        models.add(new HNYTextModel(2,"Your Name \n Here",35,"#ed1c24",110,295,"name on pic fonts/16_Braxton Free_2.otf",0,"",0,"#ed1c24",0,0,"name on pic fonts/16_Braxton Free_2.otf",0));
        models.add(new HNYTextModel(2,"His Name",35,"#d1265b",385,210,"name on pic fonts/17_CHILLER.TTF",0,"Her Name",35,"#d1265b",405,410,"name on pic fonts/17_CHILLER.TTF",0));
        models.add(new HNYTextModel(2,"Your Name \n Here",42,"#003663",350,260,"name on pic fonts/18_daunpenh_2.ttf",0,"",0,"#003663",0,0,"name on pic fonts/18_daunpenh_2.ttf",0));
        models.add(new HNYTextModel(2,"His \n Name",30,"#ffffff",75,90,"name on pic fonts/19_Dancing Script.ttf",0,"Her \n Name",30,"#ffffff",425,270,"name on pic fonts/19_Dancing Script.ttf",0));
        models.add(new HNYTextModel(2,"Your Name Here",45,"#ed1c24",120,630,"name on pic fonts/20_KUNSTLER.TTF",0,"",0,"#ed1c24",0,0,"name on pic fonts/20_KUNSTLER.TTF",0));
        models.add(new HNYTextModel(2,"His \n Name",30,"#ed1c24",110,370,"name on pic fonts/21_Pharmount_PersonalUseOnly_0.ttf",0,"Her \n Name",30,"#ed1c24",410,360,"name on pic fonts/21_Pharmount_PersonalUseOnly_0.ttf",0));
        models.add(new HNYTextModel(2,"Your Name \n Here",28,"#000000",300,335,"name on pic fonts/22_PRISTINA_1.TTF",0,"",0,"#000000",0,0,"name on pic fonts/22_PRISTINA_1.TTF",0));
        // The labels keep their leading spaces, so "  His \n Name" is a different string from the
        // "His \n Name" used in other entries.
        models.add(new HNYTextModel(2,"  His \n Name",26,"#ffffff",180,375,"name on pic fonts/23_Quikhand_2.ttf",0,"  Her \n Name",26,"#ffffff",430,380,"name on pic fonts/23_Quikhand_2.ttf",0));
        models.add(new HNYTextModel(2,"Your Name \n Here",30,"#000000",400,370,"name on pic fonts/24_Rechtman_Plain.ttf",0,"",0,"#000000",0,0,"name on pic fonts/24_Rechtman_Plain.ttf",0));
        models.add(new HNYTextModel(2,"Your Name \n Here",20,"#000000",300,550,"name on pic fonts/25_richardm.ttf",0,"",0,"#000000",0,0,"name on pic fonts/25_richardm.ttf",0));
        models.add(new HNYTextModel(2,"Your Name Here",32,"#000000",140,620,"name on pic fonts/26_SF_Wonder_Comic_1.ttf",0,"",0,"#000000",0,0,"name on pic fonts/26_SF_Wonder_Comic_1.ttf",0));
        models.add(new HNYTextModel(2,"Your Name \n Here",22,"#000000",160,450,"name on pic fonts/27_tertre-xbol_1.otf",0,"",0,"#000000",0,0,"name on pic fonts/27_tertre-xbol_1.otf",0));
        models.add(new HNYTextModel(2,"Your Name \n Here",23,"#ed1c24",190,495,"name on pic fonts/28_Variane Script.ttf",0,"",0,"#ed1c24",0,0,"name on pic fonts/28_Variane Script.ttf",0));
        models.add(new HNYTextModel(2,"His \n Name",38,"#000000",90,300,"name on pic fonts/29_VLADIMIR.TTF",0,"Her \n Name",38,"#000000",370,240,"name on pic fonts/29_VLADIMIR.TTF",0));
        models.add(new HNYTextModel(2,"His \n Name",22,"#ffffff",105,535,"name on pic fonts/30_ah the monster is coming_1.ttf",0,"Her \n Name",22,"#ffffff",550,460,"name on pic fonts/30_ah the monster is coming_1.ttf",0));
        // This entry and the next put "Her \n Name" in the first group and "His \n Name" in the
        // second, the reverse of other two-label entries. Here the sizes also differ, 35 and 28.
        models.add(new HNYTextModel(2,"Her \n Name",35,"#000000",180,260,"name on pic fonts/31_ah the monster is coming_1.ttf",0,"His \n Name",28,"#000000",440,300,"name on pic fonts/31_ah the monster is coming_1.ttf",0));
        models.add(new HNYTextModel(2,"Her \n Name",35,"#3e2723",80,340,"name on pic fonts/32_Dancing Script.ttf",0,"His \n Name",35,"#3e2723",420,485,"name on pic fonts/32_Dancing Script.ttf",0));
        models.add(new HNYTextModel(2,"Your Name \n Here",25,"#ffffff",240,400,"name on pic fonts/33_DF66C_1.TTF",0,"",0,"#ffffff",0,0,"name on pic fonts/33_DF66C_1.TTF",0));
        models.add(new HNYTextModel(2,"Your Name \n Here",23,"#ffffff",230,500,"name on pic fonts/34_ITCEDSCR_1.TTF",0,"",0,"#ffffff",0,0,"name on pic fonts/34_ITCEDSCR_1.TTF",0));
        models.add(new HNYTextModel(2,"His \n Name",45,"#f7941d",150,400,"name on pic fonts/35_Karine aime les Chocolats_2.ttf",0,"Her \n Name",35,"#f7941d",390,500,"name on pic fonts/35_Karine aime les Chocolats_2.ttf",0));
        // Holds two embedded line breaks, giving three lines: "Your", "Name" and "Here".
        models.add(new HNYTextModel(2,"Your \n Name \n Here",22,"#000000",460,380,"name on pic fonts/36_Cylburn.ttf",0,"",0,"#000000",0,0,"name on pic fonts/36_Cylburn.ttf",0));
        models.add(new HNYTextModel(2,"Your Name \n Here",28,"#ffffff",370,450,"name on pic fonts/37_Damion-Regular_1.ttf",0,"",0,"#ffffff",0,0,"name on pic fonts/37_Damion-Regular_1.ttf",0));
        models.add(new HNYTextModel(2,"Your Name \n Here",18,"#1a237e",230,400,"name on pic fonts/38_DigoryDoodlesPS.ttf",0,"",0,"#1a237e",0,0,"name on pic fonts/38_DigoryDoodlesPS.ttf",0));
        models.add(new HNYTextModel(2,"Your Name \n Here",25,"#7a3031",370,225,"name on pic fonts/39_DobkinScript.ttf",0,"",0,"#7a3031",0,0,"name on pic fonts/39_DobkinScript.ttf",0));
        models.add(new HNYTextModel(2,"Your Name \n Here",25,"#4d4365",280,520,"name on pic fonts/40_FORTE_1.TTF",0,"",0,"#4d4365",0,0,"name on pic fonts/40_FORTE_1.TTF",0));
        // From index 40 to the end, the last int of the first group is negative, here -38, where
        // every earlier entry uses 0. The second group's last int stays 0 in this entry. Font
        // names here have no numeric prefix.
        models.add(new HNYTextModel(2,"Your Name Here",14,"#151515",190,270,"name on pic fonts/Belgrano-Regular.ttf",-38,"",0,"#151515",0,0,"name on pic fonts/Belgrano-Regular.ttf",0));
        // Both groups end with -75, but their sizes differ, 15 and 8.
        models.add(new HNYTextModel(2,"Name Here",15,"#080c0f",230,290,"name on pic fonts/Bitter-Italic.ttf",-75,"Name Here",8,"#080c0f",510,320,"name on pic fonts/Bitter-Italic.ttf",-75));
        models.add(new HNYTextModel(2,"Your Name",15,"#a9a9ac",180,440,"name on pic fonts/Braxton Free.otf",-90,"Your Name",15,"#a9a9ac",370,540,"name on pic fonts/Braxton Free.otf",-90));
        models.add(new HNYTextModel(2,"Name Here",9,"#f8c96d",300,405,"name on pic fonts/SCHLBKI.TTF",-80,"",0,"#f8c96d",0,0,"name on pic fonts/SCHLBKI.TTF",0));
        // Final entry, index 44. Its two groups differ only in the two ints after the colour and
        // in the last value (-60 versus -40).
        models.add(new HNYTextModel(2,"Your Name Here",10,"#383132",180,340,"name on pic fonts/Cedarville PnkFun 1 Cursive.ttf",-60,"Your Name Here",10,"#383132",270,400,"name on pic fonts/Cedarville PnkFun 1 Cursive.ttf",-40));
    }

}
