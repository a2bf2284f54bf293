package com.melroRen.tjdmain.contr;

/**
 * Weather as L4Command.SynWeatherSet and SynTjdWeatherSet send it.
 */
public class BracltWeatherSet {

    public static class WeatherSetData {
        public int wType;
        public int wCurrent;
        public int wMegathermal;
        public int wHypothermia;
        public int wAverage;
        public String wCityName;
    }
}
