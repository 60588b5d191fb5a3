/*
 * Converts a World to and from one JSON object that holds an objectives collection name and arrays
 * of buildings, vents, pipes, valves, terrain, sensors, spawners and labels. Elements that refer
 * to each other store the other element's position in its array instead of nesting it: extractors
 * a vent, vents a spawner, pipes two buildings, valves a pipe, spawners a sensor. write fills Java
 * lists in each array's order so that indexOf gives those positions. read rebuilds sensors,
 * spawners, vents, buildings, pipes and valves in that order, so each index refers to a list that
 * is already built.
 */
package obrivo.gameplayprototype.json.serial;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import obrivo.gameplayprototype.data.PathData;
import obrivo.gameplayprototype.model.BaseModel;
import obrivo.gameplayprototype.model.BuildingModel;
import obrivo.gameplayprototype.model.ExtractorModel;
import obrivo.gameplayprototype.model.LabelModel;
import obrivo.gameplayprototype.model.NestModel;
import obrivo.gameplayprototype.model.PipeModel;
import obrivo.gameplayprototype.model.SensorModel;
import obrivo.gameplayprototype.model.TowerModel;
import obrivo.gameplayprototype.model.ValveModel;
import obrivo.gameplayprototype.model.VentModel;
import obrivo.gameplayprototype.model.WallModel;
import obrivo.gameplayprototype.model.container.ElementType;
import obrivo.gameplayprototype.model.container.World;
import obrivo.gameplayprototype.objectives.ObjectiveFactory;

class WorldSerial implements Json.Serializer<World> {

    @Override
    public void write(Json json, World world, Class knownType) {
        // Switches the whole Json instance, not only this call, to standard JSON output with
        // quoted names and strings.
        json.setOutputType(JsonWriter.OutputType.json);
        json.writeObjectStart();

        // At least one OBJECTIVE element must exist, or next() throws NoSuchElementException; only
        // the first one's collection name is saved.
        String collectionName = world.elements.get(ElementType.OBJECTIVE).iterator().next().getCollectionName();
        json.writeValue("objectives", collectionName);

        // Each list is filled in the same order its JSON array is written, so a later indexOf
        // gives the position read will resolve.
        List<VentModel> vents = new ArrayList<>();
        List<NestModel> spawners = new ArrayList<>();
        List<BuildingModel> buildings = new ArrayList<>();
        List<PipeModel> pipes = new ArrayList<>();
        // Maps each written sensor to its position in the sensors array.
        Map<SensorModel, Integer> sensors = new HashMap<>();

        //todo all of this double writing nonsense should be replaced with a simpler index stored in the element/its type
        world.elements.get(ElementType.VENT).forEach(vent -> vents.add(vent));

        // Vents are gathered before buildings so an extractor can store its vent's index, even
        // though the vents array is written after the buildings array.
        json.writeArrayStart("buildings");
        for (BuildingModel building : world.elements.get(ElementType.BUILDING)) {
            buildings.add(building);
            json.writeObjectStart();
            json.writeValue("type", building.getType().name());
            // BASE, EXTRACTOR and TOWER are the only types handled, and any other type throws and
            // ends the write. BASE and TOWER store a position; an extractor stores only its vent's
            // index, because read builds the extractor from that vent.
            switch (building.getType().name()) {
                case "BASE":
                    json.writeValue("x", building.getX());
                    json.writeValue("y", building.getY());
                    break;
                case "EXTRACTOR":
                    ExtractorModel extractor = (ExtractorModel) building;
                    json.writeValue("vent", vents.indexOf(extractor.getVent()));
                    break;
                case "TOWER":
                    json.writeValue("x", building.getX());
                    json.writeValue("y", building.getY());
                    break;
                default:
                    throw new UnsupportedOperationException();
            }

            // Health is stored as health divided by max health, and read turns that fraction back
            // into an absolute amount.
            json.writeValue("health", building.getHealth() / building.getMaxHealth());
            json.writeValue("steam", building.getSteamMass());
            json.writeObjectEnd();
        }
        json.writeArrayEnd();

        // Vents refer to their spawner by its position in the "spawners" array.
        for (NestModel spawner : world.elements.get(ElementType.NEST)) {
            spawners.add(spawner);
        }
        json.writeArrayStart("vents");
        // Vents are written in the order they were gathered, which is the order the extractor
        // indices above refer to.
        for (VentModel vent : vents) {
            json.writeObjectStart();

            json.writeValue("x", vent.getX());
            json.writeValue("y", vent.getY());
            json.writeValue("output", vent.output);

            // A vent with no spawner leaves out the key, and read then sets no spawner.
            if (vent.getSpawner() != null) {
                json.writeValue("spawner", spawners.indexOf(vent.getSpawner()));
            }
            json.writeObjectEnd();
        }
        json.writeArrayEnd();

        json.writeArrayStart("pipes");
        for (PipeModel pipe : world.elements.get(ElementType.PIPE)) {
            pipes.add(pipe);
            json.writeObjectStart();
            // Endpoints are positions in the buildings list filled while the buildings array was
            // written, so pipes must be written after buildings.
            json.writeValue("endpoint_a", buildings.indexOf(pipe.endpointA));
            json.writeValue("endpoint_b", buildings.indexOf(pipe.endpointB));
            json.writeValue("health", pipe.getHealth() / pipe.getMaxHealth());
            json.writeValue("steam", pipe.getSteamMass());
            json.writeObjectEnd();
        }
        json.writeArrayEnd();

        json.writeArrayStart("valves");
        for (ValveModel valve : world.elements.get(ElementType.VALVE)) {
            json.writeObjectStart();
            // The pipes list was filled in the loop above, so valves must be written after pipes
            // to get their pipe's position.
            json.writeValue("pipe", pipes.indexOf(valve.pipe));
            json.writeValue("location", valve.locOnPipe);
            json.writeValue("open", valve.isOpen());
            json.writeObjectEnd();
        }
        json.writeArrayEnd();

        // Each wall becomes a nested array of its vertices in order, which read turns back into a
        // Vector2 array.
        json.writeArrayStart("terrain");
        world.elements.get(ElementType.WALL).forEach(wall -> {
            Vector2[] pts = new Vector2[wall.getVertexCount()];
            for (int i = 0; i < wall.getVertexCount(); i++) {
                pts[i] = wall.getPoint(i);
            }
            json.writeValue(pts);
        });
        json.writeArrayEnd();


        // Each sensor's array position is recorded so spawners can refer to their sensor by index.
        // Reading leaves sensors out of the world, so they are taken from their spawners.
        int i = 0;
        json.writeArrayStart("sensors");
        for (NestModel spawner : world.elements.get(ElementType.NEST)) {
            SensorModel sensor = spawner.getSensor();
            // Spawners with no sensor are skipped and i is not increased, so i always equals the
            // next position in the sensors array.
            if (sensor == null) continue;
            json.writeObjectStart();
            json.writeValue("x", sensor.getX());
            json.writeValue("y", sensor.getY());
            json.writeValue("radius", sensor.getRadius());
            json.writeObjectEnd();
            sensors.put(sensor, i++);
        }
        json.writeArrayEnd();

        // Spawners are written in the same NEST order used for the sensors and for the vents'
        // spawner indices, so those indices match this array.
        json.writeArrayStart("spawners");
        for (NestModel spawner : world.elements.get(ElementType.NEST)) {
            json.writeObjectStart();
            json.writeValue("x", spawner.getX());
            json.writeValue("y", spawner.getY());
            json.writeValue("radius", spawner.getRadius());
            if (spawner.getSensor() != null) {
                json.writeValue("sensor", sensors.get(spawner.getSensor()));
            }
            // Each PathData in paths goes through PathDataSerial on this Json instance.
            json.writeValue("paths", spawner.getPaths());
            // writeField copies each named field by reflection under the same key, which read
            // takes back with getFloat, getInt or readField.
            json.writeField(spawner, "spawns");
            json.writeField(spawner, "spawnIndex");
            json.writeField(spawner, "activationTime");
            json.writeField(spawner, "avgWait");
            json.writeField(spawner, "waitRange");
            json.writeField(spawner, "avgWave");
            json.writeField(spawner, "waveRange");
            json.writeField(spawner, "waveMultiplier");
            json.writeField(spawner, "waveMultiplyWait");
            json.writeField(spawner, "maxGuards");
            json.writeObjectEnd();
        }
        json.writeArrayEnd();

        // Labels store their text and position; read accepts data that has no labels array.
        json.writeArrayStart("labels");
        for (LabelModel label : world.elements.get(ElementType.LABEL)) {
            json.writeObjectStart();
            json.writeValue("label", label.label);
            json.writeValue("x", label.x);
            json.writeValue("y", label.y);
            json.writeObjectEnd();
        }
        json.writeArrayEnd();

        json.writeObjectEnd();
    }

    @Override
    @SuppressWarnings("unchecked")
    public World read(Json json, JsonValue jsonData, Class type) {
        // Keys are looked up by name, so the order of arrays in the file does not matter; only the
        // order of the steps below does.
        World world = new World();

        // read in objectives
        ObjectiveFactory.getInstance().addObjectives(jsonData.getString("objectives"), world);

        // read in sensors
        List<SensorModel> sensors = SerialUtil.getStream(jsonData.get("sensors")).map(val -> {
            float x = val.getFloat("x");
            float y = val.getFloat("y");
            float radius = val.getFloat("radius");
            return new SensorModel(x, y, radius);
        }).collect(Collectors.toList());

        // read in spawners
        List<NestModel> spawners = SerialUtil.getStream(jsonData.get("spawners")).map(val -> {
            float x = val.getFloat("x");
            float y = val.getFloat("y");
            float radius = val.getFloat("radius");

            // sensor stays null when the key is absent, which matches write leaving the key out
            // for spawners with no sensor.
            SensorModel sensor = null;
            if (val.has("sensor")) {
                sensor = sensors.get(val.getInt("sensor"));
            }

            // Each path is rebuilt by PathDataSerial, which must be set on this same Json.
            PathData[] paths = json.readValue(PathData[].class, val.get("paths"));

            float activationTime = val.getFloat("activationTime");
            float avgWait = val.getFloat("avgWait");
            float waitRange = val.getFloat("waitRange");
            float avgWave = val.getFloat("avgWave");
            float waveRange = val.getFloat("waveRange");
            float waveMultiplier = val.getFloat("waveMultiplier");
            int waveMultiplyWait = val.getInt("waveMultiplyWait");
            int maxGuards = val.getInt("maxGuards");

            NestModel spawner = new NestModel(x, y, radius, sensor, paths, activationTime, avgWait, waitRange, avgWave, waveRange, waveMultiplier, waveMultiplyWait, maxGuards);
            // Sets these fields straight from the saved values after construction. spawnIndex and
            // spawns are not constructor arguments.
            json.readField(spawner, "spawnIndex", val);
            json.readField(spawner, "spawns", val);
            world.addElement(spawner);
            return spawner;
        }).collect(Collectors.toList());

        // read in vents
        List<VentModel> vents = SerialUtil.getStream(jsonData.get("vents")).map(val -> {
            float x = val.getFloat("x");
            float y = val.getFloat("y");
            float output = val.getFloat("output");
            VentModel vent = new VentModel(x, y, output);

            if (val.has("spawner")) {
                int spawner = val.getInt("spawner");
                // The index is a position in the spawners list built above, so spawners must be
                // read before vents.
                vent.setSpawner(spawners.get(spawner));
            }

            world.addElement(vent);
            return vent;
        }).collect(Collectors.toList());

        // read in buildings
        List<BuildingModel> buildings = SerialUtil.getStream(jsonData.get("buildings")).map(val -> {
            // health is the saved fraction of max health, not an absolute amount.
            float health = val.getFloat("health");
            float x;
            float y;

            BuildingModel building = null;
            switch (val.getString("type")) {
                case "BASE":
                    x = val.getFloat("x");
                    y = val.getFloat("y");
                    building = new BaseModel(x, y);
                    break;
                case "EXTRACTOR":
                    int vent = val.getInt("vent");
                    // The extractor is built around the vent at the saved index, so vents must be
                    // read before buildings.
                    building = new ExtractorModel(vents.get(vent));
                    break;
                case "TOWER":
                    x = val.getFloat("x");
                    y = val.getFloat("y");
                    building = new TowerModel(x, y);
                    break;
                default:
                    throw new UnsupportedOperationException();
            }

            // Converts the saved fraction into a change: 0.75 with max health 200 passes (0.75 -
            // 1) * 200 = -50, so a building that starts at full health ends at 150; a saved 1 adds
            // 0.
            building.addHealth((health - 1) * building.getMaxHealth());

            world.addElement(building);
            return building;
        }).collect(Collectors.toList());

        // read in pipes
        List<PipeModel> pipes = SerialUtil.getStream(jsonData.get("pipes")).map(val -> {
            int endpoint_a = val.getInt("endpoint_a");
            int endpoint_b = val.getInt("endpoint_b");

            // Endpoints index the buildings list, which holds buildings in the order of the
            // buildings array.
            PipeModel pipe = new PipeModel(buildings.get(endpoint_a), buildings.get(endpoint_b));
            world.addElement(pipe);
            return pipe;
        }).collect(Collectors.toList());

        // read in valves
        jsonData.get("valves").forEach(val -> {
            float loc = val.getFloat("location");
            PipeModel pipe = pipes.get(val.getInt("pipe"));

            ValveModel valve = new ValveModel(pipe, loc);
            // open() or close() is called in every case, so the saved state is set whatever state
            // the valve had when it was built.
            boolean open = val.getBoolean("open");
            if (open) {
                valve.open();
            } else {
                valve.close();
            }
            world.addElement(valve);
        });

        // read in terrain
        jsonData.get("terrain").forEach(val -> {
            // Each terrain entry is an array of points, read through Json's default Vector2
            // handling.
            Vector2[] pts = json.readValue(Vector2[].class, val);
            world.addElement(new WallModel(pts));
        });

        // read labels if exist
        if (jsonData.has("labels")) {
            jsonData.get("labels").forEach(val -> {
                String label = val.getString("label");
                float x = val.getFloat("x");
                float y = val.getFloat("y");
                world.addElement(new LabelModel(label, x, y));
            });
        }

        return world;
    }
}
